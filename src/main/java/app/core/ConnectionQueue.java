package app.core;

import java.util.concurrent.ConcurrentLinkedQueue;

/** A pool of connections kept for reuse: at most maxIdle idle ones, each for idleTimeout nanoseconds. */
public final class ConnectionQueue {
    public final int maxIdle;
    public final long idleTimeout;
    public final ConcurrentLinkedQueue<PooledConnection> entries = new ConcurrentLinkedQueue<>();
    public final CleanupQueue pool;

    public ConnectionQueue(CleanupQueue.Runner runner, int maxIdle, long idleTimeout) {
        this.maxIdle = maxIdle;
        this.idleTimeout = idleTimeout;
        this.pool = new CleanupQueue(runner);
    }

    /** How many calls still lease the connection; 0 when it is idle. */
    public int remainingTime(PooledConnection connection, long now) {
        return connection.leases.size();
    }
}
