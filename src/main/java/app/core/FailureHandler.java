package app.core;

/** Receives the failure of a task. */
public interface FailureHandler {
    void handleFailure(Throwable failure);
}
