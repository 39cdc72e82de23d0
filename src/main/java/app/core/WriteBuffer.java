package app.core;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growing byte buffer written at its end and read from its start; size is the unread count. */
public final class WriteBuffer {
    private byte[] data = new byte[64];
    private int start;
    public long size;

    private void ensure(int extra) {
        int end = this.start + (int) this.size;
        if (end + extra > this.data.length) {
            this.data = Arrays.copyOf(this.data, Math.max(this.data.length * 2, end + extra));
        }
    }

    public WriteBuffer writeByte(int b) {
        ensure(1);
        this.data[this.start + (int) this.size] = (byte) b;
        this.size++;
        return this;
    }

    public WriteBuffer writeUtf8(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, this.data, this.start + (int) this.size, bytes.length);
        this.size += bytes.length;
        return this;
    }

    public byte[] readByteArray(long count) throws EOFException {
        if (count < 0 || count > this.size) {
            throw new EOFException();
        }
        byte[] out = Arrays.copyOfRange(this.data, this.start, this.start + (int) count);
        this.start += (int) count;
        this.size -= count;
        return out;
    }
}
