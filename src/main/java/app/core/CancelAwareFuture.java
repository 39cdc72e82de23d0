package app.core;

public abstract class CancelAwareFuture extends com.google.common.util.concurrent.a implements TrustedFuture {
    @Override
    public final boolean isCancelled() {
        return this.a instanceof Cancellation;
    }
}
