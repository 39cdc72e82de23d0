package app.core;

/** A Dropbox route that answered with its own error value. */
public final class RouteErrorException extends CloudApiException {
    public final int kind;

    public RouteErrorException(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
