package app.core;

/**
 * A value computed by its initializer on first use, then kept.
 */
public final class LazyValue {
    private Callable2 initializer;
    private Object value;

    public LazyValue(Callable2 initializer) {
        this.initializer = initializer;
    }

    public synchronized Object get() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
