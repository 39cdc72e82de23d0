package app.core;

import java.util.ArrayDeque;
import java.util.function.Consumer;

/**
 * The state of a task that completes once, with a result or an exception, and then tells its
 * queued listeners.
 */
public final class TaskState {
    public final Object lock = new Object();
    public boolean complete;
    public Exception exception;
    public Object result;
    public final Listeners listeners = new Listeners();

    public void setException(Exception exception) {
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.exception = exception;
        }
        this.listeners.flush(this);
    }

    public void setResult(Object result) {
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
        }
        this.listeners.flush(this);
    }

    /**
     * Listeners waiting for completion; each runs once, in the order queued.
     */
    public static final class Listeners {
        public final ArrayDeque<Consumer<TaskState>> queue = new ArrayDeque<>();

        public void flush(TaskState task) {
            while (true) {
                Consumer<TaskState> listener;
                synchronized (this.queue) {
                    listener = this.queue.poll();
                }
                if (listener == null) {
                    return;
                }
                listener.accept(task);
            }
        }
    }
}
