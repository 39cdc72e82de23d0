package app.core;

import java.util.Arrays;

/** An ASN.1 SEQUENCE: its elements in order, with conversions to the types a constructed encoding can carry. */
public abstract class AbstractRepeated extends Asn1Input {
    public Encodable[] elements;

    public AbstractRepeated() {
        elements = new Encodable[0];
    }

    public AbstractRepeated(Encodable element) {
        elements = new Encodable[] {element};
    }

    public AbstractRepeated(ElementVector vector) {
        elements = vector.items.toArray(new Encodable[0]);
    }

    public AbstractRepeated(int size) {
        elements = new Encodable[size];
    }

    /** A constructed BIT STRING: the concatenation of the nested bit strings. */
    public abstract Asn1Converted toMessageA();

    /** A constructed OCTET STRING: the concatenation of the nested octet strings. */
    public abstract TaggedOctets toMessageB();

    /** The same elements as a SET. */
    public abstract TaggedElementList toListType();

    public Asn1Converted[] contentParts() {
        Asn1Converted[] parts = new Asn1Converted[elements.length];
        for (int i = 0; i < elements.length; i++) {
            parts[i] = (Asn1Converted) elements[i].toPrimitive();
        }
        return parts;
    }

    public TaggedOctets[] octetParts() {
        TaggedOctets[] parts = new TaggedOctets[elements.length];
        for (int i = 0; i < elements.length; i++) {
            parts[i] = (TaggedOctets) elements[i].toPrimitive();
        }
        return parts;
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean contentEquals(Asn1Input other) {
        if (!(other instanceof AbstractRepeated)) {
            return false;
        }
        Encodable[] others = ((AbstractRepeated) other).elements;
        if (others.length != elements.length) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (!elements[i].toPrimitive().asSizeAlt().contentEquals(others[i].toPrimitive().asSizeAlt())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = elements.length;
        for (Encodable element : elements) {
            hash = hash * 257 ^ element.toPrimitive().asSizeAlt().hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return Arrays.toString(elements);
    }
}
