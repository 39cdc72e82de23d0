package app.core;

/** A section that the event store runs under its lock; returns the section's result. */
public interface SynchronizedAction {
    Object execute();
}
