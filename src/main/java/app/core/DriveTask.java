package app.core;

import com.google.api.services.drive.Drive;

/**
 * A file on Google Drive: its name under a parent folder and, once looked up, its Drive id.
 */
public class DriveTask {
    public static Drive service;
    public String name;
    public String fileId;
    public String parentId;
    public Long size;
    public String mimeType;

    public String getName() {
        return this.name;
    }

    // The files named like this one in its parent folder, trashed ones left out.
    public String buildQuery() {
        return PathUtils.concat5("'", this.parentId, "' in parents and name = '", this.name.replace("\\", "\\\\").replace("'", "\\'"), "' and trashed = false");
    }
}
