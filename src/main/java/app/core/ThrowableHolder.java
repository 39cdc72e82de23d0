package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Holds a Throwable together with a handled flag that can be updated atomically.
 */
public class ThrowableHolder {
    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ThrowableHolder.class,
            "_handled$volatile");
    public final Throwable cause;
    private volatile int _handled$volatile;

    public ThrowableHolder(Throwable cause, boolean handled) {
        this.cause = cause;
        _handled$volatile = handled ? 1 : 0;
    }

    /**
     * Returns a string representation of this object.
     */
    @Override
    public final String toString() {
        return getClass().getSimpleName() + "[" + cause + "]";
    }
}
