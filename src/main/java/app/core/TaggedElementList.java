package app.core;

import java.io.IOException;
import java.util.Arrays;

/** An ASN.1 SET in definite-length form, its elements kept in the given order. */
public class TaggedElementList extends Asn1Input {
    public final Encodable[] elements;

    public TaggedElementList(Encodable[] elements) {
        this.elements = elements;
    }

    private int contentSize() {
        int size = 0;
        for (Encodable element : elements) {
            size += element.toPrimitive().asSizeBase().computeSize(true);
        }
        return size;
    }

    @Override
    public void writeTo(ObjectWrapper out, boolean withTag) throws IOException {
        out.writeTag(49, withTag);
        out.writeLength(contentSize());
        EncodingWriter sub = out.getOutputWriter();
        for (Encodable element : elements) {
            element.toPrimitive().asSizeBase().writeTo(sub, true);
        }
    }

    @Override
    public int computeSize(boolean withTag) {
        return ObjectWrapper.sizeWithFlag(contentSize(), withTag);
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean contentEquals(Asn1Input other) {
        if (!(other instanceof TaggedElementList) || ((TaggedElementList) other).elements.length != elements.length) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (!elements[i].toPrimitive().contentEquals(((TaggedElementList) other).elements[i].toPrimitive())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(elements);
    }
}
