package app.core;

import java.io.InterruptedIOException;

/** A socket connect that did not complete within the connection timeout. */
public final class SocketConnectTimeoutException extends InterruptedIOException {
    public SocketConnectTimeoutException(String message) {
        super(message);
    }
}
