package app.core;

/**
 * Argument checks and closing a resource after a failure.
 */
public final class Guards {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /**
     * Closes span after cause was thrown; a failure to close is kept as suppressed by cause.
     */
    public static void closeAfterError(AutoCloseable span, Throwable cause) {
        try {
            span.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
