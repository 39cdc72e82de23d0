package app.core;

import java.util.Arrays;

/** The 52-byte SMB3 transform header in front of an encrypted message. */
public final class TransformHeader {
    public byte[] signature;
    public byte[] nonce;
    public int originalMessageSize;
    public int flags;
    public long sessionId;

    public void read(byte[] data) throws BufferReadException {
        if (data.length < 52) {
            throw new BufferReadException("Transform header needs 52 bytes, got " + data.length);
        }
        this.signature = Arrays.copyOfRange(data, 4, 20);
        this.nonce = Arrays.copyOfRange(data, 20, 36);
        this.originalMessageSize = (data[36] & 0xff) | (data[37] & 0xff) << 8 | (data[38] & 0xff) << 16 | (data[39] & 0xff) << 24;
        this.flags = (data[42] & 0xff) | (data[43] & 0xff) << 8;
        long id = 0;
        for (int i = 51; i >= 44; i--) {
            id = id << 8 | (data[i] & 0xff);
        }
        this.sessionId = id;
    }
}
