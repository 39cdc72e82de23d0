/*
 * A thread-safe name-to-value store backed by a ConcurrentHashMap, so readers and writers on
 * different threads need no extra locking.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class AttributeMap implements AttributeStore {
    public final ConcurrentHashMap attributes = new ConcurrentHashMap();

    @Override
    public final void setAttribute(Object value, String name) {
        ConcurrentHashMap concurrentHashMap = this.attributes;
        // ConcurrentHashMap rejects null values, so a null value removes the name instead of
        // storing it.
        if (value != null) {
            concurrentHashMap.put(name, value);
        } else {
            concurrentHashMap.remove(name);
        }
    }

    @Override
    public final Object getAttribute(String name) {
        return this.attributes.get(name);
    }

    @Override
    public final String toString() {
        return this.attributes.toString();
    }
}
