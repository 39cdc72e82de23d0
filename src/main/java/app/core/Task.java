package app.core;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * A result that completes once, with a value or an exception; its listeners are told when it
 * completes, or at once when flushListeners runs after completion.
 */
public class Task {
    public final Object lock = new Object();
    public boolean complete;
    public Object result;
    public Exception exception;
    public final Listeners listeners = new Listeners();

    public void setResult(Object result) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
        }
        flushListeners();
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.exception = exception;
        }
        flushListeners();
    }

    public Task addOnSuccessListener(TaskExecutor executor, OnResultListener listener) {
        synchronized (listeners) {
            listeners.add(new CompletionListenerImpl((Executor) executor, listener, true));
        }
        flushListeners();
        return this;
    }

    /** Tells every queued listener once the task is complete; each listener runs once. */
    public void flushListeners() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }

    /** The listeners waiting for completion, in the order queued. */
    public static final class Listeners extends ArrayList<CompletionListenerImpl> {
        public void flush(Task task) {
            ArrayList<CompletionListenerImpl> pending;
            synchronized (this) {
                pending = new ArrayList<>(this);
                clear();
            }
            for (CompletionListenerImpl listener : pending) {
                listener.onComplete(task);
            }
        }
    }
}
