package app.core;

/** Little-endian SMB packet buffer. */
public class SmbPacketBuffer extends BinaryStream {
    public SmbPacketBuffer() {
        super();
    }

    public SmbPacketBuffer(byte[] data) {
        super(data, EndianCodec.LITTLE_ENDIAN);
    }

    public final void skip(int count) throws DataException {
        readFully(count, new byte[count]);
    }

    public final int readUInt32AsInt() throws DataException {
        long value = reader.readUnsignedInt(this);
        if (value > Integer.MAX_VALUE) {
            throw new DataException("Value " + value + " does not fit an int");
        }
        return (int) value;
    }

    public final void putUInt16(int value) {
        reader.writeUnsignedShort(this, value);
    }
}
