package app.core;

/** The error union of files/create_folder_v2: the tag of the case the server sent. */
public final class CreateFolderError {
    public final String tag;

    public CreateFolderError(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
