package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a tar archive entry by entry. After getNextEntry the stream reads that entry's content;
 * position is the number of archive bytes consumed so far.
 */
public final class TarStream extends FilterInputStream {
    public long position;
    public long remaining;
    public long padding;

    public TarStream(InputStream in) {
        super(in);
    }

    /** The next entry, as a wrapper of its TarHeader, or null at the end of the archive. */
    public ObjectWrapper getNextEntry() throws IOException {
        finishEntry();
        String longName = null;
        while (true) {
            byte[] block = new byte[512];
            if (!readRaw(block)) {
                return null;
            }
            TarHeader header = TarHeader.parse(block);
            if (header == null) {
                return null;
            }
            startEntry(header.size);
            if (header.type == 'L') {
                // GNU long name: the content is the name of the next entry
                byte[] name = new byte[(int) header.size];
                int off = 0;
                while (off < name.length) {
                    int n = read(name, off, name.length - off);
                    if (n < 0) {
                        return null;
                    }
                    off += n;
                }
                longName = TarHeader.readString(name, 0, name.length);
                finishEntry();
                continue;
            }
            if (longName != null) {
                header.name = new StringBuilder(longName);
            }
            ObjectWrapper entry = new ObjectWrapper();
            entry.value = header;
            return entry;
        }
    }

    private void startEntry(long size) {
        remaining = size;
        padding = (512 - size % 512) % 512;
    }

    /** Skips what is left of the current entry and its padding. */
    public void finishEntry() throws IOException {
        long left = remaining + padding;
        remaining = 0;
        padding = 0;
        while (left > 0) {
            long n = in.skip(left);
            if (n <= 0) {
                if (in.read() < 0) {
                    break;
                }
                n = 1;
            }
            left -= n;
            position += n;
        }
    }

    private boolean readRaw(byte[] block) throws IOException {
        int off = 0;
        while (off < block.length) {
            int n = in.read(block, off, block.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
            position += n;
        }
        return true;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int b = in.read();
        if (b >= 0) {
            remaining--;
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int n = in.read(buffer, offset, (int) Math.min(length, remaining));
        if (n > 0) {
            remaining -= n;
            position += n;
        }
        return n;
    }

    /** Inside an entry, skips within it; between entries, moves through the archive itself. */
    @Override
    public long skip(long n) throws IOException {
        long done = 0;
        if (remaining > 0) {
            n = Math.min(n, remaining);
        }
        while (done < n) {
            long s = in.skip(n - done);
            if (s <= 0) {
                break;
            }
            done += s;
        }
        if (remaining > 0) {
            remaining -= done;
        }
        position += done;
        return done;
    }

    @Override
    public void close() {
        // the archive stays open for the next entries; closeArchive ends it
    }

    public void closeArchive() throws IOException {
        in.close();
    }
}
