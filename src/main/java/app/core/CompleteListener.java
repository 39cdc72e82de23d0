package app.core;

/** Told when a pending task has completed. */
public interface CompleteListener {
    void onComplete(PendingTask task);
}
