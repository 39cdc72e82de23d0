package app.core;

public final class StringBuilders {
    private StringBuilders() {
    }

    /** A builder already holding first followed by second. */
    public static StringBuilder of(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
