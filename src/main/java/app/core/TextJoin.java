package app.core;

public final class TextJoin {
    private TextJoin() {
    }

    // Appends the separator and the part, then gives the whole text: ("a@b", ":", "c") gives "a@b:c".
    public static String join(StringBuilder text, String separator, String part) {
        text.append(separator);
        text.append(part);
        return text.toString();
    }
}
