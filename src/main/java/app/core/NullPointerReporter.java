package app.core;

/**
 * Throws the NullPointerException that a null argument check raises.
 */
public final class NullPointerReporter {
    private NullPointerReporter() {
    }

    public static void report(String message) {
        throw new NullPointerException(message);
    }
}
