package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Writes protobuf wire data to a stream; wrapper is the field writer built around it. */
public final class CodedOutput {
    public final OutputStream out;
    public BackupTaskHolder wrapper;

    public CodedOutput(OutputStream out) {
        this.out = out;
    }

    public void writeTag(int fieldNumber, int wireType) {
        writeUInt32NoTag(fieldNumber << 3 | wireType);
    }

    /** A varint: 7 bits a byte, low group first, bit 8 set on all but the last. */
    public void writeUInt32NoTag(int value) {
        try {
            while ((value & ~0x7F) != 0) {
                out.write(value & 0x7F | 0x80);
                value >>>= 7;
            }
            out.write(value);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
