package app.core;

/**
 * A plan that has already failed: it only hands back the stored failure, and retry, call or cancel
 * always throw IllegalStateException.
 */
public final class FailedCall implements Plan {
    public final AttemptResult failure;

    public FailedCall(Throwable t) {
        // Built once, so getResponse and getRawResponse return the same AttemptResult instance.
        failure = new AttemptResult(this, null, t, 2);
    }

    @Override
    public final Plan retry() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public final EstablishedConnection call() {
        throw new IllegalStateException("unexpected call");
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final boolean isExecuted() {
        return false;
    }

    @Override
    public final AttemptResult getResponse() {
        return failure;
    }

    @Override
    public final AttemptResult getRawResponse() {
        return failure;
    }
}
