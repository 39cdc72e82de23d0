/*
 * Source that reads response bytes from an Http2Connection's stream through a ForwardingTimeout
 * over the upstream's timeout. On an IOException it stops new exchanges and ends the stream with
 * error headers. emitPending moves owner.state from 5 to 6 once, detaching the timeout and writing
 * any headers through the client's parser utilities.
 */
package app.core;

import java.io.IOException;

public abstract class StreamSource2 implements Source {
    public final Http2Connection owner;
    public final Session session;
    public boolean closed;
    public final ForwardingTimeout buffer;

    public StreamSource2(Http2Connection owner, Session session) {
        session.getClass();
        this.owner = owner;
        this.session = session;
        // The timeout is wrapped so that emitPending can later swap its delegate for Timeout.NONE.
        buffer = new ForwardingTimeout(((SourceWrapper) owner.stream.source).upstream.getBuffer());
    }

    @Override
    public final Timeout getBuffer() {
        return buffer;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        Http2Connection owner = this.owner;
        sink.getClass();
        try {
            return ((SourceWrapper) owner.stream.source).read(sink, byteCount);
        } catch (Exception e) {
            // Only IOExceptions stop new exchanges and emit error headers; every exception is
            // rethrown unchanged.
            if (e instanceof IOException) {
                owner.watchdog.noNewExchanges();
                emitPending(Http2Connection.ERROR_HEADERS);
            }
            throw e;
        }
    }

    public final void emitPending(HeadersBuilder out) {
        out.getClass();
        Http2Connection owner = this.owner;
        int i = owner.state;
        // In state 6 the method returns at once, so repeat calls do nothing; any state other than
        // 5 goes to throwIllegalState.
        if (i == 6) {
            return;
        }
        if (i != 5) {
            LegacyKmsSerializer.throwIllegalState(owner.state, "state: ");
            return;
        }
        // Detach the timeout before marking the stream as closed.
        ForwardingTimeout buffer = this.buffer;
        Timeout delegate = buffer.delegate;
        buffer.delegate = Timeout.NONE;
        delegate.clearDeadline();
        delegate.clearTimeout();
        owner.state = 6;
        // Empty headers stop here, after the state has already become 6.
        if (out.size() <= 0) {
            return;
        }
        HttpClient2 httpClient2 = owner.client;
        if (httpClient2 != null) {
            ParserUtils parserUtils = httpClient2.parserUtils;
            if (parserUtils == null) {
                return;
            }
            HeaderWriter.writeHeaders(parserUtils, session, out);
        }
    }
}
