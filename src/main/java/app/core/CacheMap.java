/*
 * Extends HashMap so that get reads only from a separate cache map, while remove drops the key
 * from both maps.
 */
package app.core;

import java.util.HashMap;

public final class CacheMap extends HashMap {
    public final HashMap cache = new HashMap();

    @Override
    public final MapValue get(Object key) {
        return (MapValue) this.cache.get(key);
    }

    @Override
    public final Object remove(Object key) {
        Object removed = super.remove(key);
        this.cache.remove(key);
        return removed;
    }
}
