package app.core;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads the stream of an InputData and counts the bytes read so far in count.
 */
public final class ByteCountingStream extends FilterInputStream {
    public int count;

    public ByteCountingStream(InputData source) {
        super(source.stream());
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        if (n > 0) {
            count += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count += (int) skipped;
        return skipped;
    }
}
