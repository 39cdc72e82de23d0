package app.core;

/** A plain SMB2 packet: its header starts 0xFE 'S' 'M' 'B'. */
public final class Smb2PacketData extends PacketData {
    public Smb2PacketData(byte[] data) throws BufferReadException {
        super(data);
        if (data.length < 64) {
            throw new BufferReadException("SMB2 header needs 64 bytes, got " + data.length);
        }
    }
}
