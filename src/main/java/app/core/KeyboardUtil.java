package app.core;

public final class KeyboardUtil {
    public static String prependString(String s, String prefix) {
        return prefix + s;
    }
}
