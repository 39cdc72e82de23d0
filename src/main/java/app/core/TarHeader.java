package app.core;

import java.nio.charset.StandardCharsets;

/**
 * The 512-byte header of a tar entry (ustar layout): name, mode, owner, size, time and type.
 */
public final class TarHeader {
    public StringBuilder name;
    public int mode;
    public int uid;
    public int gid;
    public long size;
    public long modifiedTime;
    public byte type = '0';
    public StringBuilder linkName = new StringBuilder();

    public TarHeader(String name) {
        this.name = new StringBuilder(name);
        if (name.endsWith("/")) {
            type = '5';
        }
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Reads a header block; a block of zeros (end of archive) gives null. */
    public static TarHeader parse(byte[] block) {
        boolean empty = true;
        for (int i = 0; i < 512 && empty; i++) {
            empty = block[i] == 0;
        }
        if (empty) {
            return null;
        }
        TarHeader header = new TarHeader(readString(block, 0, 100));
        header.mode = (int) readOctal(block, 100, 8);
        header.uid = (int) readOctal(block, 108, 8);
        header.gid = (int) readOctal(block, 116, 8);
        header.size = readOctal(block, 124, 12);
        header.modifiedTime = readOctal(block, 136, 12);
        header.type = block[156];
        header.linkName = new StringBuilder(readString(block, 157, 100));
        String prefix = readString(block, 345, 155);
        if (prefix.length() != 0 && readString(block, 257, 5).equals("ustar")) {
            header.name.insert(0, prefix + "/");
        }
        return header;
    }

    public static String readString(byte[] block, int offset, int length) {
        int end = offset;
        while (end < offset + length && block[end] != 0) {
            end++;
        }
        return new String(block, offset, end - offset, StandardCharsets.UTF_8);
    }

    public static long readOctal(byte[] block, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = block[i];
            if (b >= '0' && b <= '7') {
                value = value * 8 + (b - '0');
            } else if (b == 0 || (b == ' ' && value != 0)) {
                break;
            }
        }
        return value;
    }
}
