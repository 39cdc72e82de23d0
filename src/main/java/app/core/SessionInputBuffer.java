package app.core;

import java.io.IOException;

/** The buffered input of a connection's session. */
public interface SessionInputBuffer {
    int read() throws IOException;

    int read(byte[] b, int off, int len) throws IOException;
}
