package app.core;

/** SMB2 NEGOTIATE response: the dialect, capabilities and size limits the server chose. */
public final class NegotiateResult extends Reader2 {
    public int securityMode;
    public SmbDialect dialect;
    public final byte[] serverGuid = new byte[16];
    public int capabilities;
    public int maxTransactSize;
    public int maxReadSize;
    public int maxWriteSize;
    public byte[] securityBlob;

    public NegotiateResult(Data config) {
        super(config);
    }

    @Override
    public final int readBody(int offset, byte[] buffer) throws InvalidDataException {
        if (BackupUtils.readUnsignedShortLe(offset, buffer) != 65) {
            throw new InvalidDataException("Expected structureSize = 65");
        }
        this.securityMode = BackupUtils.readUnsignedShortLe(offset + 2, buffer);
        int code = BackupUtils.readUnsignedShortLe(offset + 4, buffer);
        for (SmbDialect d : SmbDialect.values()) {
            if (d.code == code) {
                this.dialect = d;
            }
        }
        System.arraycopy(buffer, offset + 8, this.serverGuid, 0, 16);
        this.capabilities = BackupUtils.readIntLe(offset + 24, buffer);
        this.maxTransactSize = BackupUtils.readIntLe(offset + 28, buffer);
        this.maxReadSize = BackupUtils.readIntLe(offset + 32, buffer);
        this.maxWriteSize = BackupUtils.readIntLe(offset + 36, buffer);
        int blobOffset = BackupUtils.readUnsignedShortLe(offset + 56, buffer) + this.headerStart;
        int blobLength = BackupUtils.readUnsignedShortLe(offset + 58, buffer);
        if (blobOffset + blobLength > buffer.length) {
            throw new InvalidDataException("Security buffer out of bounds");
        }
        this.securityBlob = new byte[blobLength];
        System.arraycopy(buffer, blobOffset, this.securityBlob, 0, blobLength);
        return Math.max(offset + 64, blobOffset + blobLength) - offset;
    }

    @Override
    public final int writeBody(int offset, byte[] buffer) {
        return 0;
    }
}
