package app.core;

/**
 * Joins strings and values.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    /** prefix followed by value. */
    public static String append(Object value, String prefix) {
        return prefix + value;
    }
}
