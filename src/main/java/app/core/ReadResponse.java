package app.core;

public final class ReadResponse extends ResponseBase {

    public byte[] data;

    @Override
    public final void readPayload(com.hierynomus.smb.a buffer) throws DataException {
        // Skips two bytes, then reads the data offset and the data length, and finally copies
        // exactly dataLength bytes.
        buffer.t(2);
        int dataOffset = buffer.b.c(buffer);
        int dataLength = buffer.s();
        buffer.c_3 = dataOffset;
        byte[] bytes = new byte[dataLength];
        buffer.o(dataLength, bytes);
        this.data = bytes;
    }
}
