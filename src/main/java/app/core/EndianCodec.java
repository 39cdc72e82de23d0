/*
 * Reads and writes fixed-width integers and two-byte-unit strings on a BinaryStream in one byte
 * order, set by the order field. Two shared instances, LITTLE_ENDIAN and BIG_ENDIAN, are created
 * once at class load. Each instance method branches on order and mirrors the byte handling between
 * the two cases. The two static string readers ignore order and leave decoding to the Charset
 * passed in.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public final class EndianCodec {
    /**
     * Two zero bytes, the same pattern that readTerminatedString treats as the end of a string.
     */
    public static final byte[] ZERO_PAIR = {0, 0};
    public static final EndianCodec LITTLE_ENDIAN;
    public static final EndianCodec BIG_ENDIAN;
    public final int order; // 0: big endian, otherwise little endian
    
    /**
     * Constructor for EndianCodec.
     */
    public EndianCodec(int order) {
        this.order = order;
    }
    
    /**
     * Reads two-byte units until a zero pair is reached.
     */
    public static String readTerminatedString(BinaryStream binaryStream, Charset charset) throws DataException {
        // The zero terminator is consumed but not added to the output, and a unit with only one
        // zero byte, such as 0x41 0x00, is kept as text.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[2];
        binaryStream.readFully(2, buffer);
        while (buffer[0] != 0 || buffer[1] != 0) {
            output.write(buffer, 0, 2);
            binaryStream.readFully(2, buffer);
        }
        return new String(output.toByteArray(), charset);
    }
    
    /**
     * Reads the given number of two-byte units from the provided BinaryStream.
     */
    public static String readString(BinaryStream binaryStream, int size, Charset charset) throws DataException {
        // size counts two-byte units, so a size of 3 reads 6 bytes.
        byte[] buffer = new byte[size * 2];
        binaryStream.readFully(buffer.length, buffer);
        return new String(buffer, charset);
    }
    
    public long readLong(BinaryStream input) throws DataException {
        long result = 0;
        byte[] buffer;
        int i;
        switch (this.order) {
            case 0: // Big endian
                buffer = new byte[8];
                input.readFully(8, buffer);
                for (i = 0; i < 8; ++i) {
                    // Masking with 0xFF stops a negative byte from sign-extending: byte 0x80
                    // (-128) contributes 128. Bytes 00 00 00 00 00 00 01 02 give 258.
                    result = result << 8 | (0xFF & buffer[i]);
                }
                break;
            default: // Little endian
                buffer = new byte[8];
                input.readFully(8, buffer);
                // Walking from index 7 down puts buffer[0] in the lowest byte, so the same bytes
                // 00 .. 01 02 read as 0x0201000000000000.
                for (i = 7; i >= 0; --i) {
                    result = result << 8 | (0xFF & buffer[i]);
                }
                break;
        }
        return result;
    }
    
    public int readUnsignedShort(BinaryStream binaryStream) throws DataException {
        int result = 0;
        byte[] data = new byte[2];
        switch (this.order) {
            case 0: // Big endian
                binaryStream.readFully(2, data);
                result |= (data[0] << 8 & 0xFF00);
                result |= (data[1] & 0xFF);
                return result;
            default: // Little endian
                binaryStream.readFully(2, data);
                result |= (data[0] & 0xFF);
                result |= (data[1] << 8 & 0xFF00);
                return result;
        }
    }
    
    public long readUnsignedInt(BinaryStream binaryStream) throws DataException {
        long result = 0L;
        byte[] buff = new byte[4];
        switch (this.order) {
            case 0: // Big endian
                binaryStream.readFully(4, buff);
                // The shift happens in int and can go negative, but the long mask clears the
                // sign-extended upper bits: byte 0xFF gives 0xFF000000, not -16777216.
                result |= (buff[0] << 24 & 0xFF000000L);
                result |= (buff[1] << 16 & 0xFF0000L);
                result |= (buff[2] << 8 & 0xFF00L);
                result |= (buff[3] & 0xFFL);
                return result;
            default: // Little endian
                binaryStream.readFully(4, buff);
                result |= (buff[0] & 0xFFL);
                result |= (buff[1] << 8 & 0xFF00L);
                result |= (buff[2] << 16 & 0xFF0000L);
                result |= (buff[3] << 24 & 0xFF000000L);
                return result;
        }
    }
    
    public long readUnsignedLong(BinaryStream binaryStream) throws DataException {
        switch (this.order) {
            case 0: // Big endian
                long high = readUnsignedInt(binaryStream);
                long low = readUnsignedInt(binaryStream);
                // A high word of 0x80000000 or more sets bit 63 and makes the result negative;
                // that check rejects values above Long.MAX_VALUE instead of returning them as
                // negative.
                long result = (high << 32) + (low & 0xFFFFFFFFL);
                if (result < 0L) {
                    throw new DataException("Cannot handle values > 9223372036854775807");
                }
                return result;
            default: // Little endian
                // Little endian stores the low 32-bit word first, so the two reads happen in
                // reverse order from the big-endian case.
                low = readUnsignedInt(binaryStream);
                high = readUnsignedInt(binaryStream);
                result = (low & 0xFFFFFFFFL) + (high << 32);
                if (result < 0L) {
                    throw new DataException("Cannot handle values > 9223372036854775807");
                }
                return result;
        }
    }
    
    public void writeLong(BinaryStream binaryStream, long value) {
        switch (this.order) {
            case 0: // Big endian
                byte[] bytes = new byte[8];
                for (int i = 0; i < 8; ++i) {
                    // The shift for byte i is 56 - 8i, so index 0 holds the top byte; for example,
                    // 0x0102 becomes 00 00 00 00 00 00 01 02.
                    bytes[i] = (byte)(value >> (56 - 8 * i));
                }
                binaryStream.write(8, bytes);
                return;
            default: // Little endian
                bytes = new byte[8];
                for (int i = 0; i < 8; ++i) {
                    bytes[i] = (byte)(value >> (8 * i));
                }
                binaryStream.write(8, bytes);
        }
    }
    
    public void writeUnsignedShort(BinaryStream binaryStream, int value) {
        switch (this.order) {
            case 0: // Big endian
                // Values outside 0..65535 go to ChaCha20Poly1305Serializer.throwIllegalArgument
                // before any byte is written.
                if (value < 0 || value > 65535) {
                    ChaCha20Poly1305Serializer.throwIllegalArgument(StringUtils.concat(value, "Invalid uint16 value: "));
                    return;
                }
                byte[] bytes = new byte[2];
                // The byte cast keeps the low 8 bits, so 0x1234 is written as 0x12 0x34 here and
                // as 0x34 0x12 in the little-endian branch.
                bytes[0] = (byte)(value >> 8);
                bytes[1] = (byte)value;
                binaryStream.write(2, bytes);
                return;
            default: // Little endian
                if (value < 0 || value > 65535) {
                    ChaCha20Poly1305Serializer.throwIllegalArgument(StringUtils.concat(value, "Invalid uint16 value: "));
                    return;
                }
                bytes = new byte[2];
                bytes[0] = (byte)value;
                bytes[1] = (byte)(value >> 8);
                binaryStream.write(2, bytes);
        }
    }
    
    public void writeString(BinaryStream binaryStream, String string) {
        switch (this.order) {
            case 0: // Big endian
                // Only the encoded characters are written, with no length or zero-pair terminator,
                // so readTerminatedString on this data also needs a ZERO_PAIR written afterwards.
                byte[] bigEndianBytes = string.getBytes(Encodings.BIG_ENDIAN);
                binaryStream.write(bigEndianBytes.length, bigEndianBytes);
                return;
            default: // Little endian
                byte[] littleEndianBytes = string.getBytes(Encodings.LITTLE_ENDIAN);
                binaryStream.write(littleEndianBytes.length, littleEndianBytes);
        }
    }
    
    @Override
    public String toString() {
        switch (this.order) {
            case 0: // Big endian
                return "big endian";
            default: // Little endian
                return "little endian";
        }
    }
    
    static {
        // Order 1 takes the default (little-endian) branch in every method; only 0 selects big
        // endian.
        LITTLE_ENDIAN = new EndianCodec(1); // Little endian
        BIG_ENDIAN = new EndianCodec(0); // Big endian
    }
}
