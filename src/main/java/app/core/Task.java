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
    public final ArrayList<CompletionListenerImpl> listeners = new ArrayList<>();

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
        synchronized (lock) {
            listeners.add(new CompletionListenerImpl((Executor) executor, listener, true));
        }
        flushListeners();
        return this;
    }

    /** Tells every queued listener once the task is complete; each listener runs once. */
    public void flushListeners() {
        ArrayList<CompletionListenerImpl> pending;
        synchronized (lock) {
            if (!complete) {
                return;
            }
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionListenerImpl listener : pending) {
            listener.onComplete(this);
        }
    }
}
