package app.core;

import android.util.Log;

/**
 * Reports errors that are not rethrown, and throws for rejected arguments.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void report(Throwable error) {
        Log.e("3c.lib", "Error", error);
    }

    public static void logException(Throwable error) {
        report(error);
    }

    public static void fail(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void rejectArgument(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }
}
