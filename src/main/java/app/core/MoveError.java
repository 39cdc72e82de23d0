package app.core;

/** The error union of files/move_v2: the tag of the case the server sent. */
public final class MoveError {
    public final String tag;

    public MoveError(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
