package app.core;

/**
 * A task that runs once unless its future is already done, then reports its result (b) or its
 * failure (a).
 */
public abstract class InterruptibleTask implements Runnable {
    @Override
    public final void run() {
        if (d()) {
            return;
        }
        Object result;
        try {
            result = e();
        } catch (Throwable t) {
            a(t);
            return;
        }
        b(result);
    }

    /** Called with what the task threw. */
    public abstract void a(Throwable failure);

    /** Called with what the task returned. */
    public abstract void b(Object result);

    /** Whether the task's future is already done (then the task does not run). */
    public abstract boolean d();

    /** The task's work. */
    public abstract Object e() throws Exception;

    /** Describes the task while it is pending. */
    public abstract String f();
}
