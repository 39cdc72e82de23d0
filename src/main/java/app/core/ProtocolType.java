package app.core;

/**
 * The class of an ASN.1 tag.
 */
public enum ProtocolType {
    UNIVERSAL, APPLICATION, CONTEXT_SPECIFIC, PRIVATE
}
