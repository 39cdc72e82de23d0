package app.core;

/** SMB2 QUERY_DIRECTORY response for one file id and information class: the raw entry buffer. */
public final class BoxReader extends Reader2 {
    public final byte[] fileId;
    public final int infoClass;
    public byte[] entries;

    public BoxReader(Data config, byte[] fileId, int infoClass) {
        super(config);
        this.fileId = fileId;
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
        this.entries = new byte[length];
        System.arraycopy(buffer, bufferOffset, this.entries, 0, length);
        return Math.max(offset + 8, bufferOffset + length) - offset;
    }

    @Override
    public final int writeBody(int offset, byte[] buffer) {
        return 0;
    }
}
