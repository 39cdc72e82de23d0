package app.core;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Tasks run one at a time, in queue order, on the executor; drainTask (TaskDispatcher type 9)
 * works the queue off. queue is also the lock for running.
 */
public final class TaskQueue {
    public final ArrayDeque queue = new ArrayDeque();
    public final Executor executor;
    public final Runnable drainTask = new TaskDispatcher(9, this);
    public boolean running;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }
}
