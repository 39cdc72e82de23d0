package app.core;

/** A folder entry of a Dropbox listing or files/get_metadata. */
public final class DirectoryMetadata extends FolderMetadata {
    public DirectoryMetadata(String name, String id, String path, String parentSharedFolderId, String previewUrl) {
        super(name, id, path, parentSharedFolderId, previewUrl);
    }
}
