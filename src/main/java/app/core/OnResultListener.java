package app.core;

/**
 * Told the value a Task completed with: its result for a success listener, its exception for a
 * failure listener.
 */
public interface OnResultListener {
    void onResult(Object value);
}
