package app.core;

import java.util.concurrent.Executor;

/**
 * A failure listener of a Task: once the task fails, its exception is handed to the listener on the
 * executor.
 */
public final class CompletionListenerImpl {
    public final Executor executor;
    public final OnResultListener listener;
    public final boolean onSuccess;

    public CompletionListenerImpl(Executor executor, OnResultListener listener) {
        this(executor, listener, false);
    }

    public CompletionListenerImpl(Executor executor, OnResultListener listener, boolean onSuccess) {
        this.executor = executor;
        this.listener = listener;
        this.onSuccess = onSuccess;
    }

    public void onComplete(Task task) {
        if (task.exception == null && onSuccess) {
            Object result = task.result;
            executor.execute(() -> listener.onResult(result));
        } else if (task.exception != null && !onSuccess) {
            Exception exception = task.exception;
            executor.execute(() -> listener.onResult(exception));
        }
    }
}
