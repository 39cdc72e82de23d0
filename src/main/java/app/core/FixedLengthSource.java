package app.core;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Streams a response body of known length, closing with empty trailers once the last byte has been
 * read.
 */
public final class FixedLengthSource extends StreamSource2 {
    public final Http1Codec connection;
    public long remaining;

    public FixedLengthSource(Http1Codec codec, RequestUrl url, long length) {
        super(codec, url);
        url.getClass();
        this.connection = codec;
        this.remaining = length;
        // A zero-length body is complete at once, so the stream is closed before any read.
        if (length == 0) {
            emitPending(HeadersBuilder.EMPTY);
        }
    }

    @Override
    public final void close() {
        if (closed) {
            return;
        }
        if (this.remaining != 0) {
            TimeZone timeZone = Durations.DEFAULT_TIME_ZONE;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            timeUnit.getClass();
            boolean drained = false;
            try {
                if (false) {
                    throw (IOException) null;
                }
                // Closing early tries to discard the unread rest within a 100 limit, declared in
                // milliseconds.
                drained = Durations.discard(this, 100);
            } catch (IOException unused) {
            }
            // the connection is not reused when the rest of the body can't be discarded in time
            if (!drained) {
                this.connection.realConnection.preventReuse();
                emitPending(Http1Codec.TRUNCATED);
            }
        }
        this.closed = true;
    }

    @Override
    public final long read(Buffer2 buffer, long byteCount) {
        try {
            buffer.getClass();
            if (!this.closed) {
                long bytesLeft = this.remaining;
                if (bytesLeft == 0) {
                    return -1L;
                }
                // Never asks for more than the caller wants or the body has left, capped at 8192,
                // so no bytes past this body are read. With 300 left and a larger request, it asks
                // for 300.
                long read = super.read(buffer, Math.min(byteCount, Math.min(bytesLeft, 8192L)));
                // The stream ending before the declared length marks the body as truncated, and
                // the connection is not reused.
                if (read == -1) {
                    this.connection.realConnection.preventReuse();
                    ProtocolException protocolException = new ProtocolException("unexpected end of stream");
                    emitPending(Http1Codec.TRUNCATED);
                    throw protocolException;
                }
                long newRemaining = this.remaining - read;
                this.remaining = newRemaining;
                if (newRemaining == 0) {
                    emitPending(HeadersBuilder.EMPTY);
                }
                return read;
            }
            // Reading after close is an error.
            ChaCha20Poly1305Serializer.throwIllegalState("closed");
            return 0L;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
