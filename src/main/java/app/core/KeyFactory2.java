package app.core;

/** Turns a key into its proto serialization. */
public interface KeyFactory2<K> {
    Key2 serializeKey(K key);
}
