package app.core;

import java.io.IOException;

/** An ASN.1 value in its encodable form: it writes its identifier, length and contents. */
public abstract class Asn1Input implements Encodable {
    @Override
    public Asn1Input toPrimitive() {
        return this;
    }

    public abstract void writeTo(ObjectWrapper out, boolean withTag) throws IOException;

    /** Encoded size, with the identifier octet when withTag is true. */
    public abstract int computeSize(boolean withTag);

    public abstract boolean isConstructed();

    public abstract boolean contentEquals(Asn1Input other);

    /** The definite-length (DL) form. */
    public Asn1Input asSizeBase() {
        return this;
    }

    /** The DER form. */
    public Asn1Input asSizeAlt() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Encodable && contentEquals(((Encodable) other).toPrimitive());
    }

    @Override
    public abstract int hashCode();
}
