package app.core;

import java.util.Date;
import java.util.List;

/** Arguments of files/upload, sent in the Dropbox-API-Arg header. */
public final class UploadRequest {
    public final String path;
    public final UploadMode mode;
    public final boolean autorename;
    public final Date client_modified;
    public final boolean mute;
    public final List property_groups;
    public final boolean strict_conflict;
    public final String content_hash;

    public UploadRequest(String path, UploadMode mode, boolean autorename, Date clientModified, boolean mute,
            List propertyGroups, boolean strictConflict, String contentHash) {
        this.path = path;
        this.mode = mode;
        this.autorename = autorename;
        this.client_modified = clientModified;
        this.mute = mute;
        this.property_groups = propertyGroups;
        this.strict_conflict = strictConflict;
        this.content_hash = contentHash;
    }
}
