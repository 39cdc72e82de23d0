package app.core;

public final class DelayedRunnable extends xl0 {
    public final Runnable task;

    /**
     * j goes to the xl0 constructor unchanged; run only delegates to the task.
     */
    public DelayedRunnable(long j, Runnable runnable) {
        super(j);
        this.task = runnable;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.task;
    }
}
