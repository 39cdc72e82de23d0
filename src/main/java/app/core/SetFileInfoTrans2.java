/*
 * Builds a Trans2 set-file-information request for one fid. writeParameters emits 6 bytes: the
 * fid, the constant 257 and a zero. writeData emits a 40-byte block in which the third 8-byte time
 * holds lastWriteTime and a 2-byte field holds the attributes. writeSetup writes the subcommand.
 */
package app.core;

public final class SetFileInfoTrans2 extends BaseRequest {
    public final int attributes;
    public final int fid;
    public final long lastWriteTime;

    public SetFileInfoTrans2(int fid, long lastWriteTime, int attributes) {
        this.fid = fid;
        this.attributes = attributes;
        this.lastWriteTime = lastWriteTime;
        command = 50;
        subCommand = 8;
        maxParameterCount = 6;
        maxDataCount = 0;
    }

    @Override
    public String toString() {
        return "Trans2SetFileInformation[" + super.toString() + ",fid=" + fid + "]";
    }

    @Override
    public int writeData(int dst, byte[] dst_buf) {
        int start = dst;
        SmbComBase.writeInt8(0L, dst, dst_buf);
        dst += 8;
        SmbComBase.writeInt8(0L, dst, dst_buf);
        // Next comes the converted last-write time: 0 is kept as 0, while 1000 ms becomes (1000 +
        // 11644473600000) * 10000 = 116444736010000000.
        dst += 8;
        // milliseconds since 1970 to 100-nanosecond intervals since 1601
        SmbComBase.writeInt8(lastWriteTime == 0L ? 0L : (lastWriteTime + 11644473600000L) * 10000, dst, dst_buf);
        dst += 8;
        SmbComBase.writeInt8(0L, dst, dst_buf);
        dst += 8;
        // Bit 0x80 is always added, e.g. attributes 0x01 are written as 0x81.
        SmbComBase.writeInt2(attributes | 0x80, dst, dst_buf);
        dst += 2;
        SmbComBase.writeInt8(0L, dst, dst_buf);
        dst += 6;
        // Thirty-two bytes of times, two of attributes and six of padding give a total of 40.
        return dst - start;
    }

    @Override
    public int writeParameters(byte[] dst_buf) {
        SmbComBase.writeInt2(fid, 0, dst_buf);
        SmbComBase.writeInt2(257L, 2, dst_buf);
        SmbComBase.writeInt2(0L, 4, dst_buf);
        // Six bytes, matching maxParameterCount.
        return 6;
    }

    @Override
    public int writeSetup(int dst, byte[] dst_buf) {
        // Only the low byte of subCommand is written, followed by a zero byte.
        dst_buf[dst++] = (byte) (subCommand & 0xFF);
        dst_buf[dst++] = 0;
        return 2;
    }
}
