/*
 * Stands for a connection plan that has already failed. connect and finishConnect both return one
 * prebuilt ConnectResult carrying the throwable, and isReady is false. retry, call and cancel
 * throw IllegalStateException, so callers may only read its result.
 */
package app.core;

public final class FailedCall implements Plan {
    public final ConnectResult failure;

    public FailedCall(Throwable t) {
        // Built once, so connect and finishConnect return the same ConnectResult instance.
        failure = new ConnectResult(this, null, t, 2);
    }

    /**
     * Asking a failed plan to retry is treated as a caller error, not as a new attempt.
     */
    @Override
    public final Plan retry() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public final PooledConnection call() {
        throw new IllegalStateException("unexpected call");
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final ConnectResult connect() {
        return failure;
    }

    @Override
    public final ConnectResult finishConnect() {
        return failure;
    }
}
