package app.core;

import java.io.IOException;
import java.util.Arrays;

/** An ASN.1 INTEGER: a two's-complement big-endian integer in its fewest octets. */
public class Asn1Integer extends Asn1Input {
    public final byte[] contents;

    public Asn1Integer(byte[] contents) {
        if (contents.length == 0 || contents.length > 1 && (contents[0] == 0 && contents[1] >= 0 || contents[0] == -1 && contents[1] < 0)) {
            throw new IllegalArgumentException("malformed integer");
        }
        this.contents = contents;
    }

    @Override
    public void writeTo(ObjectWrapper out, boolean withTag) throws IOException {
        out.writeTaggedBytes(2, withTag, contents);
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
        return other instanceof Asn1Integer && Arrays.equals(contents, ((Asn1Integer) other).contents);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(contents);
    }
}
