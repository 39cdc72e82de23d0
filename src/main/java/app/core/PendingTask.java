package app.core;

/** A task whose completion a CompleteListener is told of. */
public interface PendingTask {
}
