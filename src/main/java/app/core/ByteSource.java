package app.core;

import java.io.IOException;

/**
 * A source of bytes read one at a time; -1 at the end.
 */
public interface ByteSource {
    int read() throws IOException;
}
