package app.core;

/**
 * SMB2 response: header fields plus a body read from a buffer at an offset.
 */
public abstract class Reader2 {
    public final NbtConfig config;
    public int headerStart;
    public boolean received;
    public long sessionId;
    public int status;

    public Reader2(NbtConfig config) {
        this.config = config;
    }

    public abstract int readBody(int offset, byte[] buffer) throws InvalidDataException;

    public abstract int writeBody(int offset, byte[] buffer);

    public void prepare(LinkedNode next) {
    }

    public boolean isErrorStatus() {
        return status != 0;
    }
}
