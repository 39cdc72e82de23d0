package app.core;

import java.util.Map;

/**
 * Reads the handler metadata of listener classes for the event bus; cache keeps what was read
 * per class.
 */
public final class MetadataReader {
    public Map cache;
}
