package app.core;

import java.util.List;

/**
 * Starts string builders, and makes the error for a list element of the wrong type.
 */
public final class StringBuild {
    private StringBuild() {
    }

    public static StringBuilder create(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static ClassCastException indexError(int index, List list) {
        return Errors.castError(index, list);
    }

    public static ClassCastException elementError(int index, List list) {
        return Errors.castError(index, list);
    }
}
