/*
 * Unchecked IllegalStateException subtype that carries a message and, optionally, the underlying
 * cause.
 */
package app.core;

public final class AppStateException extends IllegalStateException {
    public AppStateException(final String message) {
        super(message);
    }

    public AppStateException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
