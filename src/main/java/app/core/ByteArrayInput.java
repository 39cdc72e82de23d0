package app.core;

/**
 * The bytes read from a stream as an octet string, with the number of bytes the stream gave.
 */
public final class ByteArrayInput extends TaggedOctets {
    public final int length;

    public ByteArrayInput(int length, byte[] bytes) {
        super(bytes, 0);
        this.length = length;
    }
}
