package app.core;

/** Told when a task has finished, with the task's result. */
public interface CompletionListener {
    void onComplete(TaskResult result);
}
