package app.core;

import java.util.Arrays;

/**
 * Growable byte buffer with separate read and write positions; multi-byte values use reader's
 * byte order.
 */
public class BinaryStream {
    public final EndianCodec reader;
    public byte[] data;
    public int readPos;
    public int writePos;

    public BinaryStream() {
        this(new byte[256], EndianCodec.LITTLE_ENDIAN);
        this.writePos = 0;
    }

    public BinaryStream(byte[] data, EndianCodec reader) {
        this.data = data;
        this.reader = reader;
        this.writePos = data.length;
    }

    public final void readFully(int length, byte[] dst) throws DataException {
        if (writePos - readPos < length) {
            throw new DataException("Underflow: " + length + " bytes wanted, " + (writePos - readPos) + " left");
        }
        System.arraycopy(data, readPos, dst, 0, length);
        readPos += length;
    }

    public final void write(int length, byte[] src) {
        if (writePos + length > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writePos + length));
        }
        // Fewer source bytes than length leave zeros in the rest.
        System.arraycopy(src, 0, data, writePos, Math.min(length, src.length));
        writePos += length;
    }

    public final void writeUInt32(long value) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            int shift = reader.order == 0 ? (3 - i) * 8 : i * 8;
            b[i] = (byte) (value >>> shift);
        }
        write(4, b);
    }
}
