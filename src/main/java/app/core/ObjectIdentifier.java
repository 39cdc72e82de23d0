package app.core;

import java.io.IOException;
import java.util.Arrays;

/** An ASN.1 OBJECT IDENTIFIER in its encoded form: base-128 sub-identifiers, high bit set on all but each one's last octet. */
public class ObjectIdentifier extends Asn1Input {
    public final byte[] contents;

    public ObjectIdentifier(byte[] contents) {
        this.contents = contents;
    }

    public static ObjectIdentifier fromContents(boolean copy, byte[] contents) {
        // No empty contents, no sub-identifier with a leading 0x80 octet, and the last one complete.
        boolean valid = contents.length > 0;
        boolean subIdStart = true;
        for (byte b : contents) {
            if (subIdStart && (b & 0xff) == 0x80) {
                valid = false;
            }
            subIdStart = (b & 0x80) == 0;
        }
        if (!valid || !subIdStart) {
            throw new IllegalArgumentException("invalid OID contents");
        }
        return new ObjectIdentifier(copy ? contents.clone() : contents);
    }

    @Override
    public void writeTo(ObjectWrapper out, boolean withTag) throws IOException {
        out.writeTaggedBytes(6, withTag, contents);
    }

    @Override
    public int computeSize(boolean withTag) {
        return ObjectWrapper.sizeWithFlag(contents.length, withTag);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public boolean contentEquals(Asn1Input other) {
        return other instanceof ObjectIdentifier && Arrays.equals(contents, ((ObjectIdentifier) other).contents);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(contents);
    }
}
