/*
 * Checked exception built from a message, optionally chained to a cause given as a ParseFailure or
 * any Throwable, or built with an int code.
 */
package app.core;

public final class ConfigException2 extends Exception {
    public ConfigException2(String message) {
        super(message);
    }

    public ConfigException2(String message, ParseFailure cause) {
        super(message, cause);
    }

    public ConfigException2(String message, int code) {
        super(message);
    }

    public ConfigException2(String message, Throwable cause) {
        super(message, cause);
    }
}
