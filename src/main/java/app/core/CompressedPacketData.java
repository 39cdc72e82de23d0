package app.core;

/** An SMB 3.1.1 compressed packet: header 0xFC 'S' 'M' 'B', then the original size and algorithm. */
public final class CompressedPacketData extends PacketData {
    public final int originalSize;
    public final int algorithm;

    public CompressedPacketData(byte[] data) throws BufferReadException {
        super(data);
        if (data.length < 16) {
            throw new BufferReadException("Compression header needs 16 bytes, got " + data.length);
        }
        this.originalSize = (data[4] & 0xff) | (data[5] & 0xff) << 8 | (data[6] & 0xff) << 16 | (data[7] & 0xff) << 24;
        this.algorithm = (data[8] & 0xff) | (data[9] & 0xff) << 8;
    }
}
