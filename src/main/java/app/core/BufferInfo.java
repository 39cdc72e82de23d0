package app.core;

/** A buffer that can tell how many bytes it holds. */
public interface BufferInfo {
    int length();
}
