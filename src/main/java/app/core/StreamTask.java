/*
 * Callback run as a Function0 that sends a stream reset for one stream of an HTTP/2 connection.
 * Modes 0 and 1 send CANCEL, then drop the stream from the connection's map under the connection
 * lock, and ignore a write failure. Any other mode sends the stored error code and closes the
 * whole connection with PROTOCOL_ERROR if the write fails. Every invoke returns Unit.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.io.IOException;
import java.util.List;

public final class StreamTask implements Function0 {
    public final int mode;
    public final Http2Connection connection;
    /**
     * Mode 1 stores a list here and mode 0 whatever the caller passes; only modes above 1 read it,
     * casting it to Http2ErrorCode.
     */
    public final Object errorCode;
    public final int streamId;

    public StreamTask(Http2Connection http2Connection, int streamId, Object errorCode, int mode) {
        this.mode = mode;
        this.connection = http2Connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    /**
     * Stores the list in errorCode, drops the boolean, and always selects mode 1.
     */
    public StreamTask(Http2Connection http2Connection, int streamId, List list, boolean z) {
        this.mode = 1;
        this.connection = http2Connection;
        this.streamId = streamId;
        this.errorCode = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Http2Connection http2Connection = this.connection;
                int i = this.streamId;
                // getClass() on client acts only as a null check: a null client throws
                // NullPointerException before any frame is sent.
                http2Connection.client.getClass();
                try {
                    // Keeps the IOException handler valid for a writer call that declares no checked exception.
                    if (false) {
                        throw (IOException) null;
                    }
                    // The stream is removed only after the send succeeds; if the write throws,
                    // removal is skipped and the exception is swallowed.
                    http2Connection.writer.sendReset(i, Http2ErrorCode.CANCEL);
                    // Removal holds the connection's monitor so it cannot interleave with other
                    // code that locks the connection.
                    synchronized (http2Connection) {
                        try {
                            http2Connection.streams.remove(i);
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                } catch (IOException unused) {
                }
                return Unit.INSTANCE;
            case 1:
                Http2Connection http2Connection2 = this.connection;
                int i2 = this.streamId;
                http2Connection2.client.getClass();
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    http2Connection2.writer.sendReset(i2, Http2ErrorCode.CANCEL);
                    synchronized (http2Connection2) {
                        try {
                            http2Connection2.streams.remove(i2);
                        } catch (Throwable th2) {
                            throw th2;
                        }
                    }
                } catch (IOException unused2) {
                }
                return Unit.INSTANCE;
            default:
                Http2Connection http2Connection3 = this.connection;
                int i3 = this.streamId;
                Http2ErrorCode errorCode2 = (Http2ErrorCode) this.errorCode;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    Http2Writer http2Writer = http2Connection3.writer;
                    http2Writer.sendReset(i3, errorCode2);
                } catch (IOException e) {
                    // A failed reset write ends the connection, passing PROTOCOL_ERROR as both
                    // codes along with the cause.
                    http2Connection3.closeWithError(Http2ErrorCode.PROTOCOL_ERROR, Http2ErrorCode.PROTOCOL_ERROR, e);
                }
                return Unit.INSTANCE;
        }
    }
}
