/*
 * A read-only map entry holding a fixed key and value; setValue always throws
 * UnsupportedOperationException, and the base is built with 0.
 */
package app.core;

import java.io.Serializable;

public final class ImmutableEntry extends BaseEntry implements Serializable {
    public final Object key;
    public final Object value;

    public ImmutableEntry(Object key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException();
    }
}
