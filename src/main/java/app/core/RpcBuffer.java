package app.core;

import java.nio.charset.StandardCharsets;

/** NDR buffer: little-endian 32-bit values aligned on 4 bytes, conformant varying UTF-16 strings. */
public class RpcBuffer {
    public final byte[] buf;
    public int index;
    private int nextReferent = 0x20000;

    public RpcBuffer(byte[] buf, int start) {
        this.buf = buf;
        this.index = start;
    }

    private void align() {
        index = (index + 3) & ~3;
    }

    public void writeInt(int value) {
        align();
        buf[index++] = (byte) value;
        buf[index++] = (byte) (value >> 8);
        buf[index++] = (byte) (value >> 16);
        buf[index++] = (byte) (value >> 24);
    }

    public int readInt() throws RpcDecodeException {
        align();
        if (index + 4 > buf.length) {
            throw new RpcDecodeException("NDR buffer underflow");
        }
        int value = (buf[index] & 0xFF) | (buf[index + 1] & 0xFF) << 8 | (buf[index + 2] & 0xFF) << 16 | (buf[index + 3] & 0xFF) << 24;
        index += 4;
        return value;
    }

    /** A unique pointer: 0 for null, else a fresh referent id. */
    public void writeReferent(Object target) {
        if (target == null) {
            writeInt(0);
        } else {
            writeInt(nextReferent);
            nextReferent += 4;
        }
    }

    public void writeString(String value) {
        int count = value.length() + 1;
        writeInt(count);
        writeInt(0);
        writeInt(count);
        byte[] chars = value.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(chars, 0, buf, index, chars.length);
        index += chars.length;
        buf[index++] = 0;
        buf[index++] = 0;
    }

    public String readString() throws RpcDecodeException {
        readInt();
        readInt();
        int count = readInt();
        if (count < 0 || count > (buf.length - index) / 2) {
            throw new RpcDecodeException("invalid NDR string length: " + count);
        }
        int chars = count;
        if (chars > 0 && buf[index + chars * 2 - 2] == 0 && buf[index + chars * 2 - 1] == 0) {
            chars--;
        }
        String value = new String(buf, index, chars * 2, StandardCharsets.UTF_16LE);
        index += count * 2;
        return value;
    }
}
