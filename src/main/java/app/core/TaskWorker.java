package app.core;

import android.os.Process;

import java.util.concurrent.Callable;

/**
 * Runs a BackgroundTask's doInBackground with the params execute handed on, at background
 * priority.
 */
public final class TaskWorker implements Callable<Object> {
    public final BackgroundTask task;
    public final int timeout;
    public volatile Object[] params;

    public TaskWorker(BackgroundTask task, int timeout) {
        this.task = task;
        this.timeout = timeout;
    }

    @Override
    public Object call() {
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.doInBackground(params);
    }
}
