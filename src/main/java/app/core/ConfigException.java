/*
 * Final ParseFailure subtype for configuration errors, carrying only a message.
 */
package app.core;

public final class ConfigException extends ParseFailure {
    public ConfigException(String message) {
        super(message);
    }
}
