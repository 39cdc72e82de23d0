package app.core;

import java.util.Arrays;

/**
 * A byte buffer that is grown by copying into a larger one.
 */
public final class GrowableBuffer {
    public final byte[] data;

    public GrowableBuffer(int size) {
        this.data = new byte[size];
    }

    private GrowableBuffer(byte[] data) {
        this.data = data;
    }

    public int size() {
        return this.data.length;
    }

    /** A buffer of newSize holding this one's bytes (cut off when smaller). */
    public GrowableBuffer resize(int newSize) {
        return new GrowableBuffer(Arrays.copyOf(this.data, newSize));
    }
}
