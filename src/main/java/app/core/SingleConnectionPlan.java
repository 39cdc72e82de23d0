/*
 * Plan around one already-established PooledConnection: isReady always returns true and call hands
 * back that connection, while connect, finishConnect, retry and cancel each throw
 * IllegalStateException.
 */
package app.core;

public final class SingleConnectionPlan implements Plan {
    public SingleConnectionPlan(PooledConnection connection) {
        this.route = connection;
    }

    @Override  // app.core.Plan
    public final Plan retry() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override  // app.core.Plan
    public final PooledConnection call() {
        return this.route;
    }

    @Override  // app.core.Plan
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override  // app.core.Plan
    public final boolean isReady() {
        return true;
    }

    @Override  // app.core.Plan
    public final ConnectResult connect() {
        throw new IllegalStateException("already connected");
    }

    @Override  // app.core.Plan
    public final ConnectResult finishConnect() {
        throw new IllegalStateException("already connected");
    }

    /**
     * Returned unchanged by every call to call().
     */
    public final PooledConnection route;
}
