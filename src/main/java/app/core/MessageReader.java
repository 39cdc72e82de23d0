package app.core;

import java.io.IOException;

/** Walks the fields of a message on the wire: tag holds the tag of the current field. */
public final class MessageReader {
    public final CodedInput input;
    public int tag;

    public MessageReader(CodedInput input) {
        this.input = input;
    }

    /** Reads the next tag and returns its field number, or Integer.MAX_VALUE at the end. */
    public final int nextFieldNumber() throws IOException {
        if (input.isAtEnd()) {
            tag = 0;
            return Integer.MAX_VALUE;
        }
        tag = (int) input.readRawVarint64();
        if ((tag >>> 3) == 0) {
            throw new InvalidMessageException("Protocol message contained an invalid tag (zero).");
        }
        return tag >>> 3;
    }

    public final void requireWireType(int wireType) throws IOException {
        if ((tag & 7) != wireType) {
            throw InvalidMessageException.invalidWireType();
        }
    }

    public final ByteSequence readBytes() throws IOException {
        requireWireType(2);
        byte[] bytes = input.readRawBytes((int) input.readRawVarint64());
        return new LiteralByteString(bytes.length, bytes);
    }
}
