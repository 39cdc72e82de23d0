package app.core;

/** Parses a key back out of its serialized form. */
public interface KeyDeriver<S, K> {
    K parseKey(S serialization);
}
