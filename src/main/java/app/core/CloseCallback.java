package app.core;

/**
 * Told when an actor's scope completes; cause is null on a normal completion.
 */
public interface CloseCallback {
    void onClose(Throwable cause);
}
