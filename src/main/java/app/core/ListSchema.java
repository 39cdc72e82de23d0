package app.core;

/** Freezes and merges the list fields of a message, reached by field offset. */
public abstract class ListSchema {
    public abstract void makeImmutable(long offset, Object message);

    public abstract void mergeLists(long offset, Object message, Object other);
}
