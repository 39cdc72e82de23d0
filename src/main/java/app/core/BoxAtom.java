/*
 * Writes a fixed header of little-endian fields followed by an optional child, and records the
 * child's offset and length in the header. The header also holds the fourcc, a 16-byte payload, an
 * 8-aligned length taken from the data, and the options; readBody reads nothing and returns 0.
 */
package app.core;

public final class BoxAtom extends Box implements Writable {
    public final int alignedLength;
    public Child child;
    public final byte[] entryCount;
    public final int fourcc;
    public byte[] payload;
    public int options;

    public BoxAtom(Data data, int fourcc) {
        super(data, 11);
        byte[] emptyBytes = FileUtils.emptyBytes;
        this.fourcc = fourcc;
        this.payload = emptyBytes;
        // Clearing the low three bits rounds the length down to a multiple of 8, e.g. 27 becomes
        // 24.
        this.alignedLength = data.length & ~7;
        this.entryCount = null;
    }

    @Override
    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public final int readBody(int offset, byte[] buffer) {
        return 0;
    }

    @Override
    public final int size() {
        int childSize;
        Child child = this.child;
        if (child != null) {
            childSize = child.size();
        } else {
            childSize = 0;
        }
        // The child's size, or 0 when there is no child, plus 120 is passed to Boxes.align8.
        return Boxes.align8(childSize + 120, 0);
    }

    @Override
    public final Reader2 createResponse(Context2 context2) {
        // The constructor sets entryCount to null, so that is the value handed to the reader.
        return new BoxReader(context2.getConfig(), this.entryCount, this.fourcc);
    }

    @Override
    public final int writeBody(int offset, byte[] buffer) {
        BackupUtils.writeShortLe(57L, offset, buffer);
        BackupUtils.writeIntLeFromLong(this.fourcc, offset + 4, buffer);
        // Exactly 16 payload bytes are copied, so the payload must hold at least 16 bytes or
        // arraycopy throws.
        System.arraycopy(this.payload, 0, buffer, offset + 8, 16);
        int childOffsetPos = offset + 24;
        int childLengthPos = offset + 28;
        BackupUtils.writeIntLeFromLong(0L, offset + 32, buffer);
        int reservedPos1 = offset + 36;
        int reservedPos2 = offset + 40;
        BackupUtils.writeIntLeFromLong(this.alignedLength, offset + 44, buffer);
        BackupUtils.writeIntLeFromLong(this.options, offset + 48, buffer);
        // Bytes 52 to 55 are left untouched. The child, if any, starts 56 bytes in, and the return
        // value is 56 plus the child's written length.
        int position = offset + 56;
        if (this.child != null) {
            // child offset is relative to the start of the header
            BackupUtils.writeIntLeFromLong(position - this.headerStart, childOffsetPos, buffer);
            int written = this.child.writeTo(position, buffer);
            BackupUtils.writeIntLeFromLong(written, childLengthPos, buffer);
            position += written;
        } else {
            BackupUtils.writeIntLeFromLong(0L, childOffsetPos, buffer);
            BackupUtils.writeIntLeFromLong(0L, childLengthPos, buffer);
        }
        BackupUtils.writeIntLeFromLong(0L, reservedPos1, buffer);
        BackupUtils.writeIntLeFromLong(0L, reservedPos2, buffer);
        return position - offset;
    }
}
