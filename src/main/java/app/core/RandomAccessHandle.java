package app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream of a document that can move its read position.
 */
public abstract class RandomAccessHandle extends InputStream {
    /** Moves the read position to offset bytes from the start. */
    public abstract void seek(long offset) throws IOException;
}
