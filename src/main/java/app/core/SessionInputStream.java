/*
 * InputStream view over a SessionInputBuffer. Reads are delegated until close() sets a flag; after
 * that, each read reports end of stream. close() does not touch the buffer.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class SessionInputStream extends InputStream {
    public final SessionInputBuffer sessionBuffer;
    public boolean closed = false;

    public SessionInputStream(final SessionInputBuffer sessionBuffer) {
        super();
        // Construction goes through Preconditions.notNull, which checks the session buffer.
        Preconditions.notNull(sessionBuffer, "Session input buffer");
        this.sessionBuffer = sessionBuffer;
    }

    @Override
    public int available() {
        int result;
        // A size is known only when the buffer also implements BufferInfo; otherwise 0, which
        // InputStream allows as an estimate.
        if (sessionBuffer instanceof BufferInfo) {
            result = ((BufferInfo) sessionBuffer).length();
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public void close() {
        // After this, reads return -1 while the underlying buffer stays as it was.
        closed = true;
    }

    @Override
    public int read() throws IOException {
        int result;
        if (closed) {
            result = -1;
        } else {
            result = sessionBuffer.read();
        }
        return result;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        int result;
        if (closed) {
            result = -1;
        } else {
            result = sessionBuffer.read(b, off, len);
        }
        return result;
    }
}
