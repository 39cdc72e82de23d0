package app.core;

import java.io.IOException;
import java.util.Arrays;

/** An ASN.1 OCTET STRING. */
public class TaggedOctets extends Asn1Input {
    public final byte[] contents;
    public final int kind;

    public TaggedOctets(byte[] contents, int kind) {
        this.contents = contents;
        this.kind = kind;
    }

    @Override
    public void writeTo(ObjectWrapper out, boolean withTag) throws IOException {
        out.writeTaggedBytes(4, withTag, contents);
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
        return other instanceof TaggedOctets && Arrays.equals(contents, ((TaggedOctets) other).contents);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(contents);
    }
}
