package app.core;

/**
 * The debug logger running while debug logging is on; the support bundle stops it and adds its log.
 */
public final class DebugState {
    public static ServiceHolder2 logger;

    private DebugState() {
    }
}
