package app.core;

/** Throws the standard unchecked exceptions with a message. */
public final class ThrowHelper {
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
