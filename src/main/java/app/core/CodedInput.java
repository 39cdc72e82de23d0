package app.core;

import java.io.IOException;

/** Reads protobuf wire values from a byte array. */
public final class CodedInput {
    public final byte[] buffer;
    public int position;
    public final int limit;

    public CodedInput(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public final boolean isAtEnd() {
        return position >= limit;
    }

    public final byte readRawByte() throws IOException {
        if (position >= limit) {
            throw new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        return buffer[position++];
    }

    public final byte[] readRawBytes(int size) throws IOException {
        if (size < 0 || size > limit - position) {
            throw new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, position, bytes, 0, size);
        position += size;
        return bytes;
    }

    public final int readRawFixed32() throws IOException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value |= (readRawByte() & 255) << (i * 8);
        }
        return value;
    }

    public final long readRawFixed64() throws IOException {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= (readRawByte() & 255L) << (i * 8);
        }
        return value;
    }

    public final long readRawVarint64() throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            value |= (long) (b & 127) << shift;
            if ((b & 128) == 0) {
                return value;
            }
        }
        throw new InvalidMessageException("CodedInputStream encountered a malformed varint.");
    }
}
