/*
 * Base dispatcher that keeps a lazily created deque of DispatchedTask objects for runNextTask to
 * execute one at a time in FIFO order, plus a pendingCount that acquire raises and release lowers.
 * When a release leaves the count at or below zero and shutdownRequested is set, the subclass's
 * shutdown runs.
 */
package app.core;

import kotlin.collections.ArrayDeque;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.internal.NamedDispatcher;

public abstract class ChannelBase extends AbstractDispatcher {

    public ArrayDeque taskQueue;
    public long pendingCount;
    public boolean shutdownRequested;

    @Override
    public final kotlinx.coroutines.CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        ActivityHelper2.logUnsupported(1);
        return name != null ? new NamedDispatcher(this, name) : this;
    }

    public final void acquire(boolean forceClose) {
        // A true flag counts in units of 2^32 and a false flag in units of 1, so the two kinds sit
        // in separate halves of one long: acquire(true) twice then acquire(false) once gives
        // 8589934593.
        pendingCount += forceClose ? 4294967296L : 1L;
        if (!forceClose) {
            shutdownRequested = true;
        }
    }

    public final void release(boolean forceClose) {
        pendingCount -= forceClose ? 4294967296L : 1L;
        if (pendingCount <= 0 && shutdownRequested) {
            shutdown();
        }
    }

    public abstract void shutdown();

    public abstract long getPendingCount();

    public final void enqueue(DispatchedTask task) {
        ArrayDeque queue = taskQueue;
        if (queue == null) {
            queue = new ArrayDeque();
            taskQueue = queue;
        }
        queue.addLast(task);
    }

    /**
     * Returns false when the queue was never created or is empty, so a caller can loop until false
     * to drain it.
     */
    public final boolean runNextTask() {
        ArrayDeque queue = taskQueue;
        if (queue != null) {
            DispatchedTask task = (DispatchedTask) (queue.isEmpty() ? null : queue.removeFirst());
            if (task != null) {
                task.run();
                return true;
            }
        }
        return false;
    }

    public static final int DEFAULT_MODE = 0;
}
