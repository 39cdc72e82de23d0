package app.core;

/** The error union of files/list_folder: the tag of the case the server sent. */
public final class FolderListError {
    public final String tag;

    public FolderListError(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
