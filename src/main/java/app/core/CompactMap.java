package app.core;

import java.util.LinkedHashMap;

/**
 * A small map that keeps its entries in insertion order.
 */
public final class CompactMap extends LinkedHashMap {
    public CompactMap(int capacity) {
        super(capacity);
    }

    public static CompactMap create() {
        return new CompactMap(3);
    }
}
