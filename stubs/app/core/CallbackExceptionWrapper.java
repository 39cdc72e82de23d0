// Stands in for Cronet's HttpEngine-backed CallbackException wrapper (Cronet impl, not on Maven Central).
package app.core;

import org.chromium.net.CallbackException;

public final class CallbackExceptionWrapper extends CallbackException {
    public CallbackExceptionWrapper(String message, Throwable cause) {
        super(message, cause);
    }
}
