package app.core;

/**
 * Something that can be cancelled.
 */
public interface Cancellable {
    void cancel();
}
