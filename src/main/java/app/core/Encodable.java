package app.core;

/** A value that can be written in ASN.1: it gives its primitive form. */
public interface Encodable {
    Asn1Input toPrimitive();
}
