package app.core;

import java.util.Map;

/**
 * The event bus's runtime: the bus that owns it and its properties (error handlers, bus id).
 */
public final class BusRuntime {
    public final int kind;
    public final boolean flag;
    public Map properties;
    public Object owner;

    public BusRuntime(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }
}
