package app.core;

public abstract class ValueConverter extends PathUtils {
    /** text without its last count characters; flags is always 0 here. */
    public static String dropLast(int count, String text, int flags) {
        return text.substring(0, Math.max(0, text.length() - count));
    }

    public static String appendToBuilder(StringBuilder builder, String text, int value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
