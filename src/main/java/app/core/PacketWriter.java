/*
 * Serializes a fixed 40-byte body with two flag bytes, a computed size and a 16-byte payload. The
 * box type 0x10 is passed to Box.
 */
package app.core;

public final class PacketWriter extends Box implements Writable {
    public final int size;
    public byte[] payload;
    public byte flagA;
    public byte flagB;

    public PacketWriter(Data data) {
        super(data, 0x10);
        this.payload = SizedSource.EMPTY;
        // Takes the smaller buffer size, subtracts 72, then clears the low three bits. For
        // example, a minimum of 1003 gives 931, which rounds down to 928.
        this.size = (Math.min(data.maxBufferSize, data.receiveBufferSize) - 72) & ~7;
    }

    @Override
    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public final int readBody(int offset, byte[] data) {
        return 0;
    }

    @Override
    public final Reader2 createResponse(Context2 context2) {
        return new InfoResponse(context2.getConfig(), this.flagA, this.flagB);
    }

    @Override
    public final int writeBody(int offset, byte[] data) {
        // Layout from offset: 41 as a short, then flagA, flagB, the size as an int at 4, zeros at
        // 8, 12, 16 and 20, and the payload at 24.
        BackupUtils.writeShortLe((long)41, offset, data);
        data[offset + 2] = this.flagA;
        data[offset + 3] = this.flagB;
        BackupUtils.writeIntLeFromLong(this.size, offset + 4, data);
        BackupUtils.writeIntLeFromLong(0L, offset + 16, data);
        BackupUtils.writeIntLeFromLong(0L, offset + 20, data);
        // Exactly 16 bytes are copied, so a payload shorter than 16 bytes makes arraycopy throw.
        System.arraycopy(this.payload, 0, data, offset + 24, 16);
        BackupUtils.writeShortLe(0L, offset + 8, data);
        BackupUtils.writeIntLeFromLong(0L, offset + 12, data);
        // Always reports 40 bytes written.
        return offset + 40 - offset;
    }

    @Override
    public final int size() {
        return Boxes.align8(104, 0);
    }
}
