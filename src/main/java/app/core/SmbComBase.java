package app.core;

import java.nio.charset.StandardCharsets;

/** An SMB1 message: its parameter words and data bytes, written little-endian. */
public abstract class SmbComBase {
    public String path;
    public boolean useUnicode;
    public int wordCount;

    public abstract int writeParameters(int offset, byte[] dst);

    public abstract int readParameters(int offset, byte[] src);

    public abstract int writeData(int offset, byte[] dst);

    public abstract int writeSetup(int offset, byte[] dst);

    public static void writeInt2(long value, int offset, byte[] dst) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >> 8);
    }

    public static void writeInt8(long value, int offset, byte[] dst) {
        for (int i = 0; i < 8; i++) {
            dst[offset + i] = (byte) (value >> (8 * i));
        }
    }

    public static void writeShort(long value, int offset, byte[] dst) {
        writeInt2(value, offset, dst);
    }

    // Writes the string NUL-terminated, as UTF-16LE or as ASCII; gives the bytes written.
    public static int writeString(String text, byte[] dst, int offset, boolean unicode) {
        byte[] bytes = text.getBytes(unicode ? StandardCharsets.UTF_16LE : StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, dst, offset, bytes.length);
        int end = offset + bytes.length;
        dst[end++] = 0;
        if (unicode) {
            dst[end++] = 0;
        }
        return end - offset;
    }

    @Override
    public String toString() {
        return "wordCount=" + this.wordCount + ",unicode=" + this.useUnicode;
    }
}
