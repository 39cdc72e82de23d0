package app.core;

import java.io.Closeable;

/**
 * A stream of bytes read into a Buffer2; read returns -1 at the end.
 */
public interface Source extends Closeable {
    long read(Buffer2 sink, long byteCount);

    Timeout getBuffer();

    @Override
    void close();
}
