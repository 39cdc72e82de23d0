// Stands in for Cronet's HttpEngine-backed NetworkException wrapper (Cronet impl, not on Maven Central).
package app.core;

import org.chromium.net.NetworkException;

public final class NetworkExceptionWrapper extends NetworkException {
    private final android.net.http.NetworkException backend;

    /** A QUIC exception is only taken when expectQuic is set, i.e. from QuicExceptionWrapper. */
    public NetworkExceptionWrapper(android.net.http.NetworkException backend, boolean expectQuic) {
        super(backend.getMessage(), backend);
        if (!expectQuic && backend instanceof android.net.http.QuicException) {
            throw new IllegalArgumentException("Translating QuicException as NetworkException results in loss of information. Make sure you handle QuicException first. See the stacktrace for where the translation is being performed, and the cause for the exception being translated.");
        }
        this.backend = backend;
    }

    @Override
    public int getErrorCode() {
        return this.backend.getErrorCode();
    }

    /** android.net.http exposes no internal error code; 0 means none. */
    @Override
    public int getCronetInternalErrorCode() {
        return 0;
    }

    @Override
    public boolean immediatelyRetryable() {
        return this.backend.isImmediatelyRetryable();
    }
}
