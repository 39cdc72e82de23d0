package app.core;

/**
 * The encoding of an ASN.1 value: primitive or constructed.
 */
public enum Validator {
    PRIMITIVE, CONSTRUCTED
}
