package app.core;

/**
 * Runs the cleanup of a connection pool on its task queue.
 */
public final class CleanupQueue {
    /** The queue that runs a pool's cleanup. */
    public interface Runner {
        /** Drops the pool's scheduled cleanups, as its last connection is gone. */
        Runner INSTANCE = queue -> queue.idleConnections = 0;

        void cleanup(CleanupQueue queue);
    }

    public final Runner queue;
    public int idleConnections;

    public CleanupQueue(Runner queue) {
        this.queue = queue;
    }

    public boolean hasIdle() {
        return idleConnections > 0;
    }
}
