package app.core;

/**
 * Joins strings and values.
 */
public final class Strings {
    private Strings() {
    }

    public static String text(String text) {
        return text;
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatFour(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /** prefix, then the value, then separator, ready for more. */
    public static StringBuilder build(int value, String prefix, String separator) {
        return new StringBuilder(prefix).append(value).append(separator);
    }

    public static StringBuilder builder(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String finish(StringBuilder builder, String last, String end) {
        return builder.append(last).append(end).toString();
    }
}
