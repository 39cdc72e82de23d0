package app.core;

/** An SMB1 transaction request: its command, sub-command, counts, and setup, parameter and data writers. */
public abstract class BaseRequest {
    public byte command;
    public byte subCommand;
    public int totalParameterCount;
    public int totalDataCount;
    public int maxParameterCount;
    public int maxDataCount;

    public abstract int writeData(int offset, byte[] dst);

    public abstract int writeParameters(byte[] dst);

    public abstract int writeSetup(int offset, byte[] dst);

    @Override
    public String toString() {
        return "command=0x" + Integer.toHexString(this.command & 0xff) + ",subCommand=0x" + Integer.toHexString(this.subCommand & 0xff)
                + ",totalParameterCount=" + this.totalParameterCount + ",totalDataCount=" + this.totalDataCount
                + ",maxParameterCount=" + this.maxParameterCount + ",maxDataCount=" + this.maxDataCount;
    }
}
