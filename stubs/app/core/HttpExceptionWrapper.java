// Stands in for Cronet's HttpEngine-backed CronetException wrapper (Cronet impl, not on Maven Central).
package app.core;

import org.chromium.net.CronetException;

public final class HttpExceptionWrapper extends CronetException {
    public HttpExceptionWrapper(String message, Throwable cause) {
        super(message, cause);
    }
}
