package app.core;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a tar archive: each entry is a 512-byte ustar header followed by its data padded to a
 * multiple of 512 bytes; close writes the two zero blocks that end the archive.
 */
public final class TarOutputStream extends FilterOutputStream {
    /** Header layout: 2 writes the ustar magic, anything lower a plain v7 header. */
    public int format;
    private long entryRemaining;
    private long entryWritten;
    private boolean closed;

    public TarOutputStream(OutputStream out) {
        super(out);
    }

    public void putNextEntry(TarHeader header) throws IOException {
        byte[] block = new byte[512];
        byte[] name = header.name.toString().getBytes(StandardCharsets.UTF_8);
        int split = format >= 2 ? prefixLength(name) : 0;
        if (split > 0) {
            System.arraycopy(name, 0, block, 345, split);
        }
        int nameStart = split > 0 ? split + 1 : 0;
        System.arraycopy(name, nameStart, block, 0, Math.min(name.length - nameStart, 100));
        writeOctal(block, 100, 8, header.mode);
        writeOctal(block, 108, 8, header.uid);
        writeOctal(block, 116, 8, header.gid);
        writeOctal(block, 124, 12, header.size);
        writeOctal(block, 136, 12, header.modifiedTime);
        block[156] = header.type;
        byte[] link = header.linkName.toString().getBytes(StandardCharsets.UTF_8);
        System.arraycopy(link, 0, block, 157, Math.min(link.length, 100));
        if (format >= 2) {
            System.arraycopy("ustar\u000000".getBytes(StandardCharsets.US_ASCII), 0, block, 257, 8);
        }
        // The checksum is summed with its own field taken as spaces.
        for (int i = 148; i < 156; i++) {
            block[i] = ' ';
        }
        long checksum = 0;
        for (byte b : block) {
            checksum += b & 0xff;
        }
        writeOctal(block, 148, 7, checksum);
        out.write(block);
        entryRemaining = header.size;
        entryWritten = 0;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (entryWritten + length > entryRemaining) {
            throw new IOException("Entry data exceeds its header size " + entryRemaining);
        }
        out.write(buffer, offset, length);
        entryWritten += length;
    }

    /** Pads the current entry's data to the next 512-byte boundary. */
    public void closeEntry() throws IOException {
        int padding = (int) ((512 - entryWritten % 512) % 512);
        if (padding != 0) {
            out.write(new byte[padding]);
        }
        entryRemaining = 0;
        entryWritten = 0;
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            out.write(new byte[1024]);
            out.close();
        }
    }

    /** Returns the length of a ustar prefix that leaves at most 100 bytes of name, or 0 if none fits. */
    private static int prefixLength(byte[] name) {
        if (name.length <= 100) {
            return 0;
        }
        for (int i = Math.max(1, name.length - 101); i < name.length - 1 && i <= 155; i++) {
            if (name[i] == '/') {
                return i;
            }
        }
        return 0;
    }

    private static void writeOctal(byte[] block, int offset, int length, long value) {
        String octal = Long.toOctalString(value);
        int start = offset + length - 1 - octal.length();
        for (int i = offset; i < start; i++) {
            block[i] = '0';
        }
        byte[] digits = octal.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(digits, 0, block, Math.max(start, offset), Math.min(digits.length, length - 1));
        block[offset + length - 1] = 0;
    }
}
