package app.core;

/** A name service response whose body is one resource record, read and written through its data hooks. */
public abstract class NameServicePacket extends NetbiosPacket {
    public abstract int readRData(int index, byte[] buffer);

    public abstract int writeRData(int index, byte[] buffer);

    @Override
    public int readRecordData(int index, byte[] buffer) {
        return readRData(index, buffer);
    }

    /** Writes the resource record: name, type, class, ttl, data length and data. */
    @Override
    public int writeBody(int index, byte[] buffer) {
        int start = index;
        index += recordName.writeTo(index, buffer);
        writeInt2(buffer, recordType, index);
        writeInt2(buffer, recordClass, index + 2);
        writeInt4(buffer, ttl, index + 4);
        rDataLength = writeRData(index + 10, buffer);
        writeInt2(buffer, rDataLength, index + 8);
        return index + 10 + rDataLength - start;
    }
}
