package app.core;

/**
 * The package manager command that root scripts start with.
 */
public final class PmCommand {
    public static final String prefix = "pm ";

    private PmCommand() {
    }
}
