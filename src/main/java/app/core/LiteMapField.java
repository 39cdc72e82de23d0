package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map behind a map field of a lite message. Once made immutable it refuses writes.
 */
public final class LiteMapField extends LinkedHashMap {
    public boolean mutable = true;

    public LiteMapField() {
    }

    public LiteMapField(Map map) {
        super(map);
    }

    public void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void putAll(Map map) {
        ensureMutable();
        super.putAll(map);
    }
}
