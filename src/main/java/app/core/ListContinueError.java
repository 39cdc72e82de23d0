package app.core;

/** The error union of files/list_folder/continue: the tag of the case the server sent. */
public final class ListContinueError {
    public final String tag;

    public ListContinueError(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
