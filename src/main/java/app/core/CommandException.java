package app.core;

/**
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
public final class CommandException extends Exception {

    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public CommandException(String message) {
        super(message);

    }
}
