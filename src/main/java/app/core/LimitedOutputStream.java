/*
 * Byte stream that passes writes on to a TextOutput sink until limit bytes in total have gone
 * through, then silently drops the rest; written counts the bytes accepted so far and closed
 * blocks further writes.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public final class LimitedOutputStream extends OutputStream {

    public final TextOutput sink;
    public final long limit;

    public long written;
    public boolean closed;

    public LimitedOutputStream(
            final TextOutput sink,
            final long limit) {
        super();
        Preconditions.checkNotNull(sink, "Session output buffer");
        this.sink = sink;
        Preconditions.checkNotNegative(limit);
        this.limit = limit;
    }

    @Override
    public final void close() throws IOException {
        // Close runs only once, and it flushes the sink without closing it.
        if (!closed) {
            closed = true;
            sink.flush();
        }
    }

    @Override
    public final void flush() throws IOException {
        sink.flush();
    }

    @Override
    public final void write(final byte[] b) {
        write(b, 0, b.length);
    }

    @Override
    public final void write(final int b) {
        if (closed) {
            // The return is reached only if this call returns instead of throwing.
            Logger2.throwIoUnchecked("Attempted write to closed stream.");
            return;
        }
        if (written < limit) {
            sink.write(b);
            written++;
        }
    }

    @Override
    public final void write(final byte[] b, final int off, final int len) {
        if (closed) {
            Logger2.throwIoUnchecked("Attempted write to closed stream.");
            return;
        }
        if (written < limit) {
            final long total = written + len;
            int len1 = len;
            // Example: limit 10, written 8 and len 5 give total 13, so only 2 bytes go to the sink
            // and written becomes 10; every later write is then skipped.
            if (total > limit) {
                len1 = (int) (limit - written);
            }
            sink.write(b, off, len1);
            written += len1;
        }
    }
}
