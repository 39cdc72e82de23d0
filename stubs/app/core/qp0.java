// Stand-in for the Dropbox SDK's FileMetadata under its R8-shortened name qp0: a file entry with its server modification time and size.
package app.core;

import java.util.Date;

public class qp0 extends FolderMetadata {
    // server modification time
    public final Date h;
    // size in bytes
    public final long j;

    public qp0(String name, String id, String path, String parentSharedFolderId, String previewUrl, Date serverModified, long size) {
        super(name, id, path, parentSharedFolderId, previewUrl);
        this.h = serverModified;
        this.j = size;
    }
}
