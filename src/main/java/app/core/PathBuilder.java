package app.core;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Starts string builders, and makes the error for a list element of the wrong type.
 */
public final class PathBuilder {
    private PathBuilder() {
    }

    public static StringBuilder start(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder startWith(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String wrapClassName(Type type, String prefix, String suffix) {
        return prefix + type + suffix;
    }

    public static ClassCastException indexError(int index, List list) {
        return Errors.castError(index, list);
    }
}
