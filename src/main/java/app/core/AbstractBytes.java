package app.core;

/**
 * A byte string over an array: subclasses tell its length and read its bytes, checked or not.
 */
public abstract class AbstractBytes {
    public final byte[] bytes;

    public AbstractBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public abstract byte byteAt(int index);

    public abstract byte unsafeByteAt(int index);

    public abstract int length();
}
