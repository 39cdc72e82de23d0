package app.core;

/**
 * The event bus was configured without a feature it needs.
 */
public final class ConfigurationError extends RuntimeException {
    public String message;

    @Override
    public String getMessage() {
        return this.message;
    }
}
