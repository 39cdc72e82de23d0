package app.core;

/**
 * Throws IllegalStateException.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
