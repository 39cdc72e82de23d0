/*
 * Wraps a byte array as a primitive (never constructed) encodable value whose hash and equality
 * follow the array contents. It is written under tag 18 with the bytes as its body, its size comes
 * from the byte count, and its text form is built from the same bytes.
 */
package app.core;

import java.io.IOException;
import java.util.Arrays;

public final class BytesValue extends Asn1Input {
    public BytesValue(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final int hashCode() {
        return Arrays2.hash(bytes);
    }

    @Override
    public final boolean contentEquals(Asn1Input other) {
        // Only another BytesValue can match, so any other Asn1Input subclass holding the same
        // bytes compares unequal.
        if(!(other instanceof BytesValue)) {
            return false;
        }
        byte[] otherBytes = ((BytesValue)other).bytes;
        return Arrays.equals(bytes, otherBytes);
    }

    // Writes the bytes under tag 18.
    @Override
    public final void writeTo(ObjectWrapper out, boolean withTag) throws IOException {
        out.writeTaggedBytes(18, withTag, bytes);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int computeSize(boolean withTag) {
        return ObjectWrapper.sizeWithFlag(bytes.length, withTag);
    }

    @Override
    public final String toString() {
        return org.bouncycastle.util.Strings.fromByteArray(bytes);
    }

    public final byte[] bytes;
}
