package app.core;

/** Result of a Dropbox route that returns the metadata of the entry it changed. */
public final class DeleteResult {
    public final FolderMetadata metadata;

    public DeleteResult(FolderMetadata metadata) {
        this.metadata = metadata;
    }
}
