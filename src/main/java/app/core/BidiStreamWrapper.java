/*
 * Adapts the platform's android.net.http.BidirectionalStream to the
 * ExperimentalBidirectionalStream API by forwarding cancel, flush, isDone, read, start and write
 * unchanged to the delegate. The callback, URL and headers are kept only for reportError.
 */
package app.core;

import android.net.http.BidirectionalStream;

import java.nio.ByteBuffer;
import java.util.Collection;

import org.chromium.net.CronetException;
import org.chromium.net.ExperimentalBidirectionalStream;

public final class BidiStreamWrapper extends ExperimentalBidirectionalStream {
    public final BidirectionalStream delegate;
    public final StreamCallback callback;
    public final Collection headers;
    public final String url;

    @Override
    public final void cancel() {
        this.delegate.cancel();
    }

    @Override
    public final void flush() {
        this.delegate.flush();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final void read(ByteBuffer byteBuffer) {
        this.delegate.read(byteBuffer);
    }

    @Override
    public final void start() {
        this.delegate.start();
    }

    @Override
    public final void write(ByteBuffer byteBuffer, boolean z) {
        this.delegate.write(byteBuffer, z);
    }

    /**
     * Hands the stored callback, URL and headers to CronetLogger.report, with null as the fourth
     * argument, together with the caller's int, stream state and exception; the delegate is not
     * touched.
     */
    public final void reportError(int i, StreamState streamState, CronetException cronetException) {
        CronetLogger.report(this.callback, this.url, this.headers, null, i, streamState, cronetException);
    }

    public BidiStreamWrapper(BidirectionalStream bidirectionalStream, StreamCallback streamCallback, String url, Collection collection) {
        this.delegate = bidirectionalStream;
        this.callback = streamCallback;
        this.url = url;
        this.headers = collection;
    }
}
