/*
 * A named task with two modes set by its constructor: kind 0 runs one idle-eviction pass over a
 * ConnectionQueue, and kind 1 just invokes a Function0. runOnce returns a value in System.nanoTime
 * units. That value is 0 after an eviction attempt, otherwise the wait until the oldest idle
 * connection expires or a full idle timeout, and -1 when there is nothing left to track.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import java.util.Iterator;

public final class CleanupTask extends FutureTaskBase {
    public final Object owner;
    public final int kind;

    public CleanupTask(ConnectionQueue connectionQueue, String name) {
        super(name);
        this.kind = 0;
        this.owner = connectionQueue;
    }

    public CleanupTask(String name, Function0 callable) {
        super(name);
        this.kind = 1;
        this.owner = callable;
    }

    @Override
    public final long runOnce() {
        long evictIdleAt;
        switch (this.kind) {
            case 0:
                ConnectionQueue connectionQueue = (ConnectionQueue) this.owner;
                long nanoTime = System.nanoTime();
                // A connection qualifies for eviction once lastUsed < earliestIdleAt, which means
                // it has been idle for at least idleTimeout. For example, with nanoTime 1000 and
                // idleTimeout 300 the bound is 701, so lastUsed 700 qualifies and 701 does not.
                long earliestIdleAt = nanoTime - connectionQueue.idleTimeout + 1;
                Iterator it = connectionQueue.entries.iterator();
                int idleCount = 0;
                int inUseCount = 0;
                PooledConnection oldestConnection = null;
                PooledConnection evictable = null;
                long oldestIdleAt = Long.MAX_VALUE;
                while (it.hasNext()) {
                    PooledConnection candidate = (PooledConnection) it.next();
                    // Each connection is read under its own lock; one with remaining time counts
                    // as in use and is never an eviction candidate.
                    synchronized (candidate) {
                        if (connectionQueue.remainingTime(candidate, nanoTime) > 0) {
                            inUseCount++;
                        } else {
                            long idleAt = candidate.lastUsed;
                            // Lowering earliestIdleAt on each hit keeps the longest-idle expired
                            // connection as the candidate.
                            if (idleAt < earliestIdleAt) {
                                evictable = candidate;
                                earliestIdleAt = idleAt;
                            }
                            idleCount++;
                            if (idleAt < oldestIdleAt) {
                                oldestIdleAt = idleAt;
                                oldestConnection = candidate;
                            }
                        }
                    }
                }
                long result = -1;
                if (evictable != null) {
                    evictIdleAt = earliestIdleAt;
                } else {
                    // With no expired connection, the oldest idle one is still evicted when there
                    // are more idle connections than maxIdle.
                    if (idleCount > connectionQueue.maxIdle) {
                        evictIdleAt = oldestIdleAt;
                        evictable = oldestConnection;
                    } else {
                        evictable = null;
                        evictIdleAt = -1;
                    }
                }
                if (evictable != null) {
                    synchronized (evictable) {
                        result = 0;
                        // State is checked again under the lock. If a lease was taken or lastUsed
                        // changed since the scan, nothing is evicted and 0 is returned.
                        if (evictable.leases.isEmpty() && evictable.lastUsed == evictIdleAt) {
                            evictable.closed = true;
                            connectionQueue.entries.remove(evictable);
                        } else {
                            return result;
                        }
                    }
                    // The connection is closed after its lock is released. Once the queue is
                    // empty, the pool gets a cleanup call if its hasIdle check passes.
                    Durations.closeQuietly(evictable.connection);
                    if (connectionQueue.entries.isEmpty()) {
                        CleanupQueue cleanupQueue = connectionQueue.pool;
                        synchronized (cleanupQueue.queue) {
                            if (cleanupQueue.hasIdle()) {
                                cleanupQueue.queue.cleanup(cleanupQueue);
                            }
                        }
                    }
                } else if (oldestConnection != null) {
                    // Otherwise the result is the wait until the oldest idle connection expires:
                    // idle since 100, with timeout 300 and now 250, gives 150.
                    result = (oldestIdleAt + connectionQueue.idleTimeout) - nanoTime;
                } else {
                    // If only in-use connections remain, the idle timeout is returned; an empty
                    // queue returns -1.
                    if (inUseCount > 0) {
                        result = connectionQueue.idleTimeout;
                    }
                    return result;
                }
                return result;
            default:
                ((Function0) this.owner).invoke();
                return -1;
        }
    }
}
