package app.core;

/**
 * Raised by a failed specification check in strict mode.
 */
public final class VerificationException extends Exception {
    public VerificationException(String message) {
        super(message);
    }
}
