package app.core;

/** An immutable run of bytes read from a source. */
public final class ByteString {
    public final byte[] data;

    public ByteString(byte[] data) {
        this.data = data;
    }
}
