/*
 * Queues tasks and hands them to a delegate executor one at a time, in submission order. execute
 * and scheduleNext share the same lock. scheduleNext moves the next queued task into active and
 * dispatches it.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final ArrayDeque<Runnable> tasks;
    public final Executor executor;
    /**
     * Null means nothing has been dispatched, so execute starts dispatch; volatile makes the value
     * visible across threads.
     */
    public volatile Runnable active;
    public SerialExecutor(Executor paramExecutor) {
        this.tasks = new ArrayDeque<>();
        this.executor = paramExecutor;
    }

    @Override
    public final void execute(final Runnable command) {
        synchronized(this.lock) {
            this.tasks.add(new QueuedRunnable(11, this, command));
            if (this.active == null) {
                scheduleNext();
            }
            return;
        }
    }

    public final void scheduleNext() {
        synchronized(this.lock) {
            // If the queue is empty, active becomes null, so the next execute call dispatches
            // again.
            if ((this.active = this.tasks.poll()) != null) {
                this.executor.execute(this.active);
                return;
            }
            return;
        }
    }
    public final Object lock = new Object();
}
