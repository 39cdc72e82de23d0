package app.core;

/** A value that a CacheMap keeps in its cache. */
public interface MapValue {
}
