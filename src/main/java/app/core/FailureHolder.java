/*
 * Wraps a Throwable in an immutable holder. Two shared instances, FINISH_FAILURE and
 * NULL_EXCEPTION, are built once at class load, each with a fixed message.
 */
package app.core;

/**
 * A container to hold a failure.
 */
public final class FailureHolder {

    public static final FailureHolder FINISH_FAILURE;
    static {
        Throwable impossibilityCannotBeLoaded = new FailureThrowable("Failure occurred while trying to finish a future.", 1);
        FINISH_FAILURE = new FailureHolder(impossibilityCannotBeLoaded);
    }

    public static final FailureHolder NULL_EXCEPTION;
    static {
        Throwable impossibilityCannotBeLoaded = new FailureThrowable("Failure.exception is unexpectedly null.", 2);
        NULL_EXCEPTION = new FailureHolder(impossibilityCannotBeLoaded);
    }
    public final Throwable exception;


    public FailureHolder(Throwable exception) {
        // getClass() throws NullPointerException for a null exception, so a holder never carries
        // null.
        exception.getClass();
        this.exception = exception;
    }
}
