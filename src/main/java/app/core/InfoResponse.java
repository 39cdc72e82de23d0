package app.core;

/** SMB2 QUERY_INFO response: the output buffer of the queried information class. */
public final class InfoResponse extends Reader2 {
    public final byte infoType;
    public final byte infoClass;
    public byte[] output;

    public InfoResponse(Data config, int infoClass) {
        this(config, (byte) 1, (byte) infoClass);
    }

    public InfoResponse(Data config, byte infoType, byte infoClass) {
        super(config);
        this.infoType = infoType;
        this.infoClass = infoClass;
    }

    @Override
    public final int readBody(int offset, byte[] buffer) throws InvalidDataException {
        if (BackupUtils.readUnsignedShortLe(offset, buffer) != 9) {
            throw new InvalidDataException("Expected structureSize = 9");
        }
        int bufferOffset = BackupUtils.readUnsignedShortLe(offset + 2, buffer) + this.headerStart;
        int length = (int) BackupUtils.readLongLe(offset + 4, buffer);
        if (length < 0 || bufferOffset + length > buffer.length) {
            throw new InvalidDataException("Output buffer out of bounds");
        }
        this.output = new byte[length];
        System.arraycopy(buffer, bufferOffset, this.output, 0, length);
        return Math.max(offset + 8, bufferOffset + length) - offset;
    }

    @Override
    public final int writeBody(int offset, byte[] buffer) {
        return 0;
    }
}
