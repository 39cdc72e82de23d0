/*
 * Parses a fixed little-endian structure whose first field must equal 9, then copies a variable
 * payload located relative to headerStart. Writing produces no bytes. prepare passes a received
 * entry's sessionId to the callback before the base preparation runs.
 */
package app.core;

public final class StructEntry extends Reader2 {
    public StructEntry(Data entry) {
        super(entry);
    }

    public int maxCount;

    public byte[] payload;

    @Override
    public final int writeBody(int offset, byte[] buffer) {
        return 0;
    }

    @Override
    public final int readBody(int offset, byte[] buffer) throws InvalidDataException {
        int readUnsignedShortLe = BackupUtils.readUnsignedShortLe(offset, buffer);
        if (readUnsignedShortLe != 9) {
            throw new InvalidDataException("Structure size != 9");
        }
        this.maxCount = BackupUtils.readUnsignedShortLe(offset + 2, buffer);
        int dataOffset = BackupUtils.readUnsignedShortLe(offset + 4, buffer);
        int dataLength = BackupUtils.readUnsignedShortLe(offset + 6, buffer);
        int end = offset + 8;
        int base = this.headerStart;
        int dataStart = base + dataOffset;
        // dataOffset counts from headerStart, not from offset; the check rejects any payload that
        // runs past the end of the buffer.
        if (dataLength < 0 || dataStart < 0 || dataStart > buffer.length || dataLength > buffer.length - dataStart) {
            throw new InvalidDataException("Structure data out of bounds");
        }
        this.payload = new byte[dataLength];
        System.arraycopy(buffer, base + dataOffset, this.payload, 0, dataLength);
        // The sum reduces to headerStart + dataOffset + dataLength - offset, the byte count from
        // offset to the end of the payload. For example, offset 64, headerStart 0, dataOffset 72
        // and dataLength 10 returns 18.
        return ((end + ((dataOffset + base) - end)) + dataLength) - offset;
    }

    @Override
    public final void prepare(LinkedNode fdTableCallback) {
        if (this.received) {
            fdTableCallback.setSessionId(this.sessionId);
        }
        super.prepare(fdTableCallback);
    }

    @Override
    public final boolean isErrorStatus() {
        // status 0xC0000016 is never reported as an error
        return status != -1073741802 && super.isErrorStatus();
    }
}
