package app.core;

/**
 * The stages of a BackgroundTask; each task passes through them once, in order.
 */
public enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
