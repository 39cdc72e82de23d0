package app.core;

/** A BIT STRING made from a constructed one; kind 0 is the definite-length form, 1 the DER form. */
public class ConvertedElement extends Asn1Converted {
    public final int kind;

    public ConvertedElement(byte[] contents, int kind, byte padCheck) {
        super(contents);
        this.kind = kind;
    }
}
