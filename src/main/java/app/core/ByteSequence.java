package app.core;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * An immutable run of bytes, read by index; size() may expose fewer bytes than the array holds.
 */
public class ByteSequence {
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);

    public final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Throws when [start, end) is not a range inside size. */
    public static void checkRange(int start, int end, int size) {
        if ((start | end | (end - start) | (size - end)) < 0) {
            throw new IndexOutOfBoundsException("Range [" + start + ", " + end + ") out of bounds for size " + size);
        }
    }

    public int size() {
        return this.bytes.length;
    }

    public byte byteAt(int index) {
        return this.bytes[index];
    }

    public byte internalByteAt(int index) {
        return this.bytes[index];
    }

    public byte getByte(int index) {
        return byteAt(index);
    }

    public ByteSequence substring(int begin, int end) {
        checkRange(begin, end, size());
        return new ByteSequence(Arrays.copyOfRange(this.bytes, begin, end));
    }

    public String string(Charset charset) {
        return new String(this.bytes, 0, size(), charset);
    }

    public String base64() {
        return Base64.encodeToString(this.bytes, 0, size(), Base64.NO_WRAP);
    }
}
