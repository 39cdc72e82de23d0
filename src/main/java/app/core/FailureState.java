package app.core;

/**
 * Wraps a non-null Throwable as a failed value.
 */
public final class FailureState extends ValueHolder {
    public final Throwable cause;

    public FailureState(Throwable cause) {
        // throws NullPointerException when cause is null
        cause.getClass();
        this.cause = cause;
    }
}
