package app.core;

/** Told when a task has completed. */
public interface CompleteListener {
    void onComplete(Task task);
}
