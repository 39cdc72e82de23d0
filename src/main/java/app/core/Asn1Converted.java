package app.core;

import java.io.IOException;
import java.util.Arrays;

/** An ASN.1 BIT STRING: contents start with the count of unused bits in the last octet. */
public class Asn1Converted extends Asn1Input {
    public final byte[] contents;

    public Asn1Converted(byte[] contents) {
        this.contents = contents;
    }

    public static Asn1Converted fromContents(byte[] contents) {
        if (contents.length < 1 || contents[0] < 0 || contents[0] > 7 || contents.length == 1 && contents[0] != 0) {
            throw new IllegalArgumentException("invalid BIT STRING contents");
        }
        return new Asn1Converted(contents.clone());
    }

    @Override
    public void writeTo(ObjectWrapper out, boolean withTag) throws IOException {
        out.writeTaggedBytes(3, withTag, contents);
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
        return other instanceof Asn1Converted && Arrays.equals(contents, ((Asn1Converted) other).contents);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(contents);
    }
}
