package app.core;

/** Told when a piece of work has completed. */
public interface CompletionCallback {
    void onComplete();
}
