package app.core;

/** A primitive that a PrimitiveFactory builds from key material. */
public interface CryptoPrimitive {
}
