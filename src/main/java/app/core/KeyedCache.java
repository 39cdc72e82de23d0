package app.core;

/**
 * A cache that looks values up by key.
 */
public interface KeyedCache {
}
