package app.core;

/**
 * SMB2 request: a command with a body written at an offset from headerStart, and the response it
 * expects.
 */
public abstract class Box {
    public final Data config;
    public final int command;
    public int headerStart;

    public Box(Data config, int command) {
        this.config = config;
        this.command = command;
    }

    /** Bytes from dstIndex up to the next 8-byte boundary counted from headerStart. */
    public final int padding(int dstIndex) {
        int fill = (dstIndex - this.headerStart) % 8;
        return fill == 0 ? 0 : 8 - fill;
    }

    public abstract int size();

    public abstract int writeBody(int offset, byte[] dst);

    public abstract int readBody(int offset, byte[] src);

    public abstract Reader2 createResponse(Context2 context);
}
