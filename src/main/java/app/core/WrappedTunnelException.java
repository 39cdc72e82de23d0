package app.core;

/** Carries a checked exception out of code that may only throw unchecked ones. */
public final class WrappedTunnelException extends RuntimeException {
    public WrappedTunnelException(String message, Throwable cause) {
        super(message, cause);
    }
}
