package app.core;

/** Result of a Dropbox route that returns the metadata of the entry it changed. */
public final class CreateFolderResult {
    public final FolderMetadata metadata;

    public CreateFolderResult(FolderMetadata metadata) {
        this.metadata = metadata;
    }
}
