package app.core;

import java.io.IOException;

/** A document stream handed out before its SMB file is open; without a stream it reads nothing. */
public final class RandomAccessWrapper extends RandomAccessHandle {
    public SmbRandomAccessStream stream;

    @Override
    public void seek(long offset) {
        if (stream != null) {
            stream.seek(offset);
        }
    }

    @Override
    public int read() throws IOException {
        return stream != null ? stream.read() : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return stream != null ? stream.read(b, off, len) : -1;
    }

    @Override
    public long skip(long n) {
        return stream != null ? stream.skip(n) : 0;
    }

    @Override
    public int available() {
        return stream != null ? stream.available() : 0;
    }

    @Override
    public void close() {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}
