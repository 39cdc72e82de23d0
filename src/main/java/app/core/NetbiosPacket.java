package app.core;

/** A NetBIOS name service packet (RFC 1002 4.2): a 12-byte header, then the body of the subclass. */
public abstract class NetbiosPacket {
    public int transactionId;
    public int opCode;
    public int resultCode;
    public boolean isResponse;
    public boolean isBroadcast;
    public boolean isRecursionDesired;
    public int questionCount;
    public int answerCount;
    public int additionalCount;

    public NetbiosName questionName;
    public int questionType;
    public int questionClass;

    public NetbiosName recordName = new NetbiosName();
    public int recordType;
    public int recordClass;
    public int ttl;
    public int rDataLength;

    public NetbiosAddress[] addressEntries;
    public int addressIndex;

    public abstract int writeBody(int index, byte[] buffer);

    public abstract int readBody(int index, byte[] buffer);

    /** Reads one item of a resource record's data; returns the bytes consumed. */
    public abstract int readRecordData(int index, byte[] buffer);

    public static int readInt2(int index, byte[] buffer) {
        return ((buffer[index] & 0xFF) << 8) | (buffer[index + 1] & 0xFF);
    }

    public static int readInt4(int index, byte[] buffer) {
        return ((buffer[index] & 0xFF) << 24) | ((buffer[index + 1] & 0xFF) << 16) | ((buffer[index + 2] & 0xFF) << 8) | (buffer[index + 3] & 0xFF);
    }

    public static void writeInt2(byte[] buffer, int value, int index) {
        buffer[index] = (byte) (value >> 8);
        buffer[index + 1] = (byte) value;
    }

    public static void writeInt4(byte[] buffer, int value, int index) {
        writeInt2(buffer, value >> 16, index);
        writeInt2(buffer, value, index + 2);
    }

    /** Writes the header and the body; returns the packet length. */
    public int writeTo(byte[] buffer, int index) {
        writeInt2(buffer, transactionId, index);
        buffer[index + 2] = (byte) ((isResponse ? 0x80 : 0) | ((opCode << 3) & 0x78) | (isRecursionDesired ? 0x01 : 0));
        buffer[index + 3] = (byte) ((isBroadcast ? 0x10 : 0) | (resultCode & 0x0F));
        writeInt2(buffer, questionCount, index + 4);
        writeInt2(buffer, answerCount, index + 6);
        writeInt2(buffer, 0, index + 8);
        writeInt2(buffer, additionalCount, index + 10);
        return 12 + writeBody(index + 12, buffer);
    }

    /** Reads the header and the body; returns the bytes consumed. */
    public int readFrom(byte[] buffer, int index) {
        transactionId = readInt2(index, buffer);
        isResponse = (buffer[index + 2] & 0x80) != 0;
        opCode = (buffer[index + 2] & 0x78) >> 3;
        isRecursionDesired = (buffer[index + 2] & 0x01) != 0;
        isBroadcast = (buffer[index + 3] & 0x10) != 0;
        resultCode = buffer[index + 3] & 0x0F;
        questionCount = readInt2(index + 4, buffer);
        answerCount = readInt2(index + 6, buffer);
        additionalCount = readInt2(index + 10, buffer);
        return 12 + readBody(index + 12, buffer);
    }

    /** Reads a resource record: its name (or a pointer to the question name), type, class, ttl and data. */
    public int readResourceRecord(int index, byte[] buffer) {
        int start = index;
        if ((buffer[index] & 0xC0) == 0xC0) {
            recordName = questionName;
            index += 2;
        } else {
            index += recordName.readFrom(index, buffer);
        }
        recordType = readInt2(index, buffer);
        recordClass = readInt2(index + 2, buffer);
        ttl = readInt4(index + 4, buffer);
        rDataLength = readInt2(index + 8, buffer);
        index += 10;
        addressEntries = new NetbiosAddress[rDataLength / 6];
        int end = index + rDataLength;
        for (addressIndex = 0; index < end; addressIndex++) {
            int used = readRecordData(index, buffer);
            if (used == 0) {
                break;
            }
            index += used;
        }
        return index - start;
    }

    @Override
    public String toString() {
        return "transactionId=" + transactionId + ",opCode=" + opCode + ",resultCode=" + resultCode + ",isResponse=" + isResponse
                + ",isBroadcast=" + isBroadcast + ",questionName=" + questionName + ",recordName=" + recordName;
    }
}
