package app.core;

/** The error union of files/delete_v2: the tag of the case the server sent. */
public final class DeleteError {
    public final String tag;

    public DeleteError(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
