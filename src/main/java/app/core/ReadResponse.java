/*
 * Parses a read response body. It skips two bytes, reads a 16-bit data offset and a 32-bit length,
 * moves the read position to that offset, and copies that many bytes into data.
 */
package app.core;

public final class ReadResponse extends ResponseBase {

    public byte[] data;

    @Override
    public final void readPayload(SmbPacketBuffer buffer) throws DataException {
        buffer.skip(2);
        int dataOffset = buffer.reader.readUnsignedShort(buffer);
        int dataLength = buffer.readUInt32AsInt();
        buffer.readPos = dataOffset;
        byte[] bytes = new byte[dataLength];
        buffer.readFully(dataLength, bytes);
        this.data = bytes;
    }
}
