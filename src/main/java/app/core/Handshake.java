package app.core;

import java.io.IOException;

/**
 * A session input buffer: reads bytes and CRLF-terminated lines from a connection.
 */
public interface Handshake {
    ServiceFactory getTimeout();

    /** Appends the next line to the buffer; returns its length, or -1 at the end of the stream. */
    int readAndLog(CharArrayBuffer buffer) throws IOException;

    /** Whether data arrives within timeout milliseconds. */
    boolean skip(int timeout) throws IOException;

    int read() throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;
}
