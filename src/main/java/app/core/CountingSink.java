/*
 * Counts bytes written through m on top of the DataSink given to zs0, and rejects writes past
 * expectedLength and a close that falls short of it, unless expectedLength is -1. The first
 * IOException from m, flush or close, or the end of a normal close, is passed once to tp.b with
 * the exchange and the duplex flag.
 */
package app.core;

import java.io.IOException;
import java.net.ProtocolException;

public final class CountingSink extends zs0 {
    public final tp exchange;
    public final long expectedLength;
    public final boolean duplex;
    public long totalBytesRead;
    public boolean closed;
    public boolean hasErrors;
    public boolean awaitingFirstWrite;

    public CountingSink(tp exchange, DataSink sink, long expectedLength, boolean duplex) {
        super(sink);

        this.exchange = exchange;
        this.expectedLength = expectedLength;
        this.duplex = duplex;
        this.awaitingFirstWrite = duplex;
    }

    @Override
    public final void m(Buffer2 source, long v) throws IOException {
        if (this.closed) {
            ChaCha20Poly1305Serializer.throwIllegalState("closed");
            return;
        }
        long length = this.expectedLength;
        // Checked before writing: with expectedLength 100 and 90 counted, a 20-byte write fails as
        // 110 and nothing is written.
        if (length != -1L && this.totalBytesRead + v > length) {
            throw new ProtocolException("expected " + this.expectedLength + " bytes but received " + (this.totalBytesRead + v));
        }
        try {
            if (this.awaitingFirstWrite) {
                this.awaitingFirstWrite = false;
            }
            a.m(source, v);
            // The count grows only after a.m returns.
            this.totalBytesRead += v;
        }
        catch (IOException ioe) {
            throw this.bodyComplete(ioe);
        }
    }

    @Override
    public final void flush() throws IOException {
        try {
            super.flush();
        }
        catch (IOException ioe) {
            throw this.bodyComplete(ioe);
        }
    }

    @Override
    public final void close() throws IOException {
        if (this.closed) {
            return;
        }
        // Set first, so a short body, say 60 of 100, throws once and later calls return quietly.
        this.closed = true;
        final long expectedLength = this.expectedLength;
        if (expectedLength != -1L && this.totalBytesRead != expectedLength) {
            throw new ProtocolException("unexpected end of stream");
        }
        try {
            super.close();
            this.bodyComplete(null);
        }
        catch (IOException ioe) {
            throw this.bodyComplete(ioe);
        }
    }

    public final IOException bodyComplete(IOException exp) {
        // Only the first call reaches tp.b; later calls return exp unchanged.
        if (this.hasErrors) {
            return exp;
        }
        this.hasErrors = true;
        final boolean duplex = this.duplex;
        return tp.b(this.exchange, duplex, exp, 4);
    }
}
