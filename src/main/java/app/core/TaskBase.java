package app.core;

/**
 * Work that starts on its own thread as soon as it is made: runThread() runs there, at the given
 * thread priority (1 lowest to 10 highest), with data for the subclass.
 */
public abstract class TaskBase {
    public final Object data;

    public TaskBase() {
        this(Thread.NORM_PRIORITY, null);
    }

    public TaskBase(int priority, Object data) {
        this.data = data;
        Thread thread = new Thread(this::runThread, getClass().getSimpleName());
        thread.setPriority(priority);
        // started from the main thread's queue, so the subclass's constructor has finished first
        BackgroundTask.mainHandler.post(thread::start);
    }

    public abstract void runThread();
}
