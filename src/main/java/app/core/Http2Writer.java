package app.core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes HTTP/2 frames; here RST_STREAM frames.
 */
public final class Http2Writer {
    public final DataOutputStream out;

    public Http2Writer(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public synchronized void sendReset(int streamId, Http2ErrorCode errorCode) throws IOException {
        // frame header: length 4, type RST_STREAM (3), no flags, stream id
        out.writeShort(0);
        out.writeByte(4);
        out.writeByte(3);
        out.writeByte(0);
        out.writeInt(streamId & 0x7fffffff);
        out.writeInt(errorCode.httpCode);
        out.flush();
    }
}
