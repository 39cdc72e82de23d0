package app.core;

/**
 * Throws the failures of invalid arguments.
 */
public final class InvalidArgumentHandler {
    private InvalidArgumentHandler() {
    }

    public static void fail() {
        throw new IllegalArgumentException();
    }

    public static void throwInvalidArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwUnknown(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static void reportMissing(Object key, String suffix, String message) {
        throw new IllegalArgumentException(message + key + suffix);
    }
}
