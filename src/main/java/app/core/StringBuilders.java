package app.core;

public final class StringBuilders {
    private StringBuilders() {
    }

    /** A builder already holding first followed by second. */
    public static StringBuilder of(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** A builder already holding first, second and third in that order. */
    public static StringBuilder of(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
