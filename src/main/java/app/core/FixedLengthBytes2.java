package app.core;

/**
 * A {@link Marker2} implementation, representing a fixed length byte sequence.
 */
public class FixedLengthBytes2 implements Marker2 {
    public final byte[] bytes;

    /**
     * Constructs a fixed length byte sequence by reading {@code length} bytes from {@code source}.
     *
     * @param length Number of bytes to read from {@code source}.
     * @param source Input source from where fixed bytes are read.
     */
    public FixedLengthBytes2(int length, byte[] source) {
        bytes = new byte[length];
        System.arraycopy(source, 0, bytes, 0, length);
    }
}
