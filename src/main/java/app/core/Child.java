package app.core;

/** A nested structure that knows its encoded size. */
public interface Child {
    int size();

    int writeTo(int offset, byte[] dst);
}
