package app.core;

import java.io.IOException;
import java.util.Arrays;

/** An ASN.1 ENUMERATED: a two's-complement big-endian integer. */
public class Asn1Enumerated extends Asn1Input {
    public final byte[] contents;

    public Asn1Enumerated(byte[] contents) {
        this.contents = contents;
    }

    public static Asn1Enumerated fromContents(boolean copy, byte[] contents) {
        if (contents.length == 0 || contents.length > 1 && (contents[0] == 0 && contents[1] >= 0 || contents[0] == -1 && contents[1] < 0)) {
            throw new IllegalArgumentException("malformed enumerated");
        }
        return new Asn1Enumerated(copy ? contents.clone() : contents);
    }

    @Override
    public void writeTo(ObjectWrapper out, boolean withTag) throws IOException {
        out.writeTaggedBytes(10, withTag, contents);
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
        return other instanceof Asn1Enumerated && Arrays.equals(contents, ((Asn1Enumerated) other).contents);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(contents);
    }
}
