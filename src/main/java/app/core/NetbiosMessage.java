/*
 * A packet whose body handling is chosen by kind. Kind 0 reads and writes a question made of a
 * name, a type and a class. Kind 1 reads a resource record and its address data but writes no
 * body. Any other kind writes a question with questionName.hexCode cleared. readBody,
 * readRecordData and writeBody each return how many bytes they consumed or produced, counted from
 * offset i. toString labels the message by the same kind.
 */
package app.core;

public final class NetbiosMessage extends NetbiosPacket {

    /**
     * Fixed at construction; every method switches on it, and readBody and readRecordData return 0
     * for kinds other than 0 and 1.
     */
    public final int kind;

    public NetbiosMessage(int kind) {
        this.kind = kind;
    }

    @Override
    public final int readBody(int i, byte[] buffer) {
        switch (this.kind) {
            case 0:
                // Layout is the encoded name, then a 2-byte type and a 2-byte class. For example,
                // a name taking 34 bytes returns 34 + 4 = 38.
                int i2 = i + questionName.readFrom(i, buffer);
                this.questionType = NetbiosPacket.readInt2(i2, buffer);
                this.questionClass = NetbiosPacket.readInt2(i2 + 2, buffer);
                return (i2 + 4) - i;
            case 1:
                return readResourceRecord(i, buffer);
            default:
                return 0;
        }
    }

    // Reads the address data of a query response record.
    @Override
    public final int readRecordData(int i, byte[] buffer) {
        switch (this.kind) {
            case 0:
                return 0;
            case 1:
                int count = 0;
                // Address data is read only when resultCode and opCode are both 0; otherwise 0
                // bytes are reported as consumed.
                if (resultCode == 0 && opCode == 0) {
                    byte flags = buffer[i];
                    // The 4-byte address starts 2 bytes in, so 6 bytes (2 + 4) are counted as
                    // consumed.
                    int i2 = i + 2;
                    int addr = NetbiosPacket.readInt4(i2, buffer);
                    count += 6;
                    // A zero address stores null in the current addressEntries slot instead of an
                    // entry.
                    if (addr != 0) {
                        addressEntries[addressIndex] = new NetbiosAddress(recordName, addr);
                    } else {
                        addressEntries[addressIndex] = null;
                    }
                }
                return count;
            default:
                return 0;
        }
	}


    @Override
    public final int writeBody(int i, byte[] buffer) {
        switch (this.kind) {
            case 0:
                int i2 = i + this.questionName.writeTo(i, buffer);
                NetbiosPacket.writeInt2(buffer, this.questionType, i2);
                NetbiosPacket.writeInt2(buffer, this.questionClass, i2 + 2);
                return (i2 + 4) - i;
            case 1:
                // Kind 1 writes no body and reports 0 bytes.
                return 0;
            default:
                // hexCode is cleared only for this write and then restored, so the name keeps its
                // mode for later reads and writes.
                int savedMode = this.questionName.hexCode;
                this.questionName.hexCode = 0;
                int i3 = i + this.questionName.writeTo(i, buffer);
                NetbiosPacket.writeInt2(buffer, this.questionType, i3);
                NetbiosPacket.writeInt2(buffer, this.questionClass, i3 + 2);
                this.questionName.hexCode = savedMode;
                return (i3 + 4) - i;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                String str = super.toString();
                StringBuilder sb = new StringBuilder();
                sb.append("NameQueryRequest[");
                sb.append(str);
                sb.append("]");
                return sb.toString();
            case 1:
                return ValueConverter.concat5("NameQueryResponse[", super.toString(), ",addrEntry=", String.valueOf(this.addressEntries), "]");
            default:
                String str2 = super.toString();
                StringBuilder sb2 = new StringBuilder();
                sb2.append("NodeStatusRequest[");
                sb2.append(str2);
                sb2.append("]");
                return sb2.toString();
        }
    }
}
