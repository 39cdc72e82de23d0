package app.core;

/**
 * A Timeout that hands every call on to a replaceable delegate.
 */
public final class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        this.delegate = delegate;
    }

    @Override
    public Timeout deadline(long nanoTime) {
        return delegate.deadline(nanoTime);
    }

    @Override
    public Timeout timeout(long millis) {
        return delegate.timeout(millis);
    }

    @Override
    public void clearTimeout() {
        delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }
}
