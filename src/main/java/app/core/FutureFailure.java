package app.core;

/** The value of a future that failed: the exception get() reports. */
public final class FutureFailure {
    public static final FutureFailure FALLBACK_INSTANCE = new FutureFailure(new Throwable("Failure occurred while trying to finish a future."));

    public final Throwable exception;

    public FutureFailure(Throwable exception) {
        exception.getClass();
        this.exception = exception;
    }
}
