/*
 * An input stream that is always at its end: each read overload returns -1 at once, without
 * touching the buffer or checking its arguments.
 */
package app.core;

import java.io.InputStream;

public final class EmptyInputStream extends InputStream {
    @Override // java.io.InputStream
    public final int read() {
        return -1;
    }

    @Override // java.io.InputStream
    public final int read(byte[] b) {
        return -1;
    }

    @Override // java.io.InputStream
    public final int read(byte[] b, int off, int len) {
        return -1;
    }
}
