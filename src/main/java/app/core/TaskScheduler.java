package app.core;

/**
 * Runs a section under the event store's lock (one transaction) and returns the section's result.
 */
public interface TaskScheduler {
    Object runCriticalSection(SynchronizedAction action);
}
