package app.core;

/**
 * Argument checks of the HTTP helpers.
 */
public final class Args {
    public static <T> T checkNotNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }
}
