package app.core;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered reading of a connection's input: bytes and lines ending in LF (a CR before it is
 * dropped), decoded as ISO-8859-1.
 */
public final class SessionBuffer {
    public final ServiceFactory metrics;
    private final BufferedInputStream in;

    public SessionBuffer(InputStream in, ServiceFactory metrics) {
        this.in = new BufferedInputStream(in);
        this.metrics = metrics;
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }

    /** Whether bytes can be read at once; the timeout is not waited for. */
    public boolean isDataAvailable(int timeout) throws IOException {
        return in.available() > 0;
    }

    /** Appends the next line to buffer and returns its length, or -1 at the end of the stream. */
    public int readLine(CharArrayBuffer buffer) throws IOException {
        int start = buffer.length;
        int b = in.read();
        if (b == -1) {
            return -1;
        }
        while (b != -1 && b != '\n') {
            buffer.append((char) b);
            b = in.read();
        }
        if (buffer.length > start && buffer.chars[buffer.length - 1] == '\r') {
            buffer.length--;
        }
        return buffer.length - start;
    }
}
