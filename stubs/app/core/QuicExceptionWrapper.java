// Stands in for Cronet's HttpEngine-backed QuicException wrapper (Cronet impl, not on Maven Central).
package app.core;

import org.chromium.net.QuicException;

public final class QuicExceptionWrapper extends QuicException {
    private final NetworkExceptionWrapper network;

    public QuicExceptionWrapper(android.net.http.QuicException backend) {
        super(backend.getMessage(), backend);
        this.network = new NetworkExceptionWrapper(backend, true);
    }

    @Override
    public int getErrorCode() {
        return this.network.getErrorCode();
    }

    @Override
    public int getCronetInternalErrorCode() {
        return this.network.getCronetInternalErrorCode();
    }

    @Override
    public boolean immediatelyRetryable() {
        return this.network.immediatelyRetryable();
    }

    /** android.net.http exposes no QUIC error detail; 0 means none. */
    @Override
    public int getQuicDetailedErrorCode() {
        return 0;
    }
}
