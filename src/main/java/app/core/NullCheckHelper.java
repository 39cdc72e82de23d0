package app.core;

/**
 * Throws the failures of argument and state checks, each with its message.
 */
public final class NullCheckHelper {
    private NullCheckHelper() {
    }

    public static void throwInvalid(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failWithCause(Object message, Throwable cause) {
        throw new IllegalStateException(String.valueOf(message), cause);
    }

    public static void failSecurity(String message) {
        throw new SecurityException(message);
    }

    public static void throwNull(String name) {
        throw new NullPointerException(name);
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    public static void reportNullParameter(String name) {
        throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void throwParameterIsNull(String name) {
        reportNullParameter(name);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwNullPointerException(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void reportIndexError(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
