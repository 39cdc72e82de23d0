package app.core;

import java.io.InputStream;

/** A stream that reads a limited part of the source stream it wraps. */
public abstract class StreamWrapper extends InputStream {
    public final InputStream source;
    public final int limit;

    public StreamWrapper(int limit, InputStream source) {
        this.source = source;
        this.limit = limit;
    }

    /** Once this part is read, a look-ahead source watches for its own end marker again. */
    public void finish() {
        if (source instanceof LookAheadInputStream) {
            ((LookAheadInputStream) source).ready = true;
        }
    }
}
