package app.core;

/**
 * Throws the common unchecked errors.
 */
public final class Errors {
    private Errors() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** The error for an element of list that is not of the expected type. */
    public static ClassCastException castError(int index, java.util.List list) {
        return new ClassCastException(String.valueOf(list.get(index).getClass().getName()));
    }
}
