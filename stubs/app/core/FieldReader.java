// Stands in for the field reader of the protobuf-lite runtime shaded into the Google Mobile Ads SDK (not served).
package app.core;

import java.io.IOException;

/** Walks the fields of a message: tag is the current field's tag, input the coded input it reads. */
public abstract class FieldReader {
    public int tag;
    public Object input;

    /** Reads the next tag into tag; Integer.MAX_VALUE at the end of the input. */
    public abstract int readTag() throws IOException;

    public final void requireWireType(int wireType) throws IOException {
        if ((tag & 7) != wireType) {
            throw InvalidMessageException.invalidWireType();
        }
    }
}
