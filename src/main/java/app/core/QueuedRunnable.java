package app.core;

/**
 * A task queued on a SerialExecutor (kind 11): runs the task, then lets the executor start the
 * next queued one, even when the task throws.
 */
public final class QueuedRunnable implements Runnable {
    public final int kind;
    public final SerialExecutor executor;
    public final Runnable task;

    public QueuedRunnable(int kind, SerialExecutor executor, Runnable task) {
        this.kind = kind;
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
