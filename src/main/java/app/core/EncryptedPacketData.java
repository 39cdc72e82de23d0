package app.core;

/** An SMB3 encrypted packet: the transform header (0xFD 'S' 'M' 'B') and the ciphertext after it. */
public final class EncryptedPacketData extends PacketData {
    public final TransformHeader header;

    public EncryptedPacketData(TransformHeader header, byte[] data) throws BufferReadException {
        super(data);
        header.read(data);
        this.header = header;
    }
}
