package app.core;

/**
 * Holds a job that has not run yet; TaskDispatcher type 1 runs it once and then clears it.
 */
public final class RunnableHolder {
    public Runnable pending;
}
