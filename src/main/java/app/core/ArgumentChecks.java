package app.core;

/**
 * Argument checks that throw IllegalArgumentException.
 */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void requireArgument(String message, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireArgumentFormatted(boolean valid, String format, Object... args) {
        if (!valid) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    public static void require(boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException();
        }
    }
}
