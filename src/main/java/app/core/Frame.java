/*
 * Serializes a body of two flag bytes, the 16-byte salt given to setPayload and one 64-bit value
 * from payload into 40 bytes. readBody consumes nothing, and createResponse supplies an
 * InfoResponse.
 */
package app.core;

public final class Frame extends Box implements Writable {
    public byte[] salt;
    public byte flags1;
    public byte flags2;
    public SmbFileInfo payload;

    public Frame(Data source, int offset) {
        super(source, offset);
    }

    @Override
    public final void setPayload(byte[] dto) {
        salt = dto;
    }

    @Override
    public final int readBody(int pos, byte[] data) {
        return 0;
    }

    // Fixed 32-byte header followed by an 8-byte value
    @Override
    public final int writeBody(int pos, byte[] buf) {
        // All fields are little-endian: 33 at pos, 8 at pos+4, zero at pos+12, and the value's
        // distance from headerStart at pos+8. salt and payload must be set before this runs.
        BackupUtils.writeShortLe(33L, pos, buf);
        buf[pos + 2] = flags1;
        buf[pos + 3] = flags2;
        BackupUtils.writeIntLeFromLong(0, pos + 12, buf);
        System.arraycopy(salt, 0, buf, pos + 16, 16);
        int idx = pos + 32;
        BackupUtils.writeShortLe(idx - headerStart, pos + 8, buf);
        BackupUtils.writeLongLe(payload.value, idx, buf);
        BackupUtils.writeIntLeFromLong(8, pos + 4, buf);

        return (pos + 40) - pos;
    }

    @Override
    public final int size() {
        return Boxes.align8(72 + 32, 0);
    }

    @Override
    public final Reader2 createResponse(Context2 ctx) {
        return new InfoResponse(ctx.getConfig(), 1);
    }
}
