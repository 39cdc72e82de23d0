package app.core;

public class Common {
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
