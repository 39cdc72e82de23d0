package app.core;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives bytes from a Buffer2.
 */
public interface DataSink extends Closeable, Flushable {
    void m(Buffer2 source, long byteCount) throws IOException;
}
