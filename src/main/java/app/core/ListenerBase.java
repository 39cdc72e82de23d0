package app.core;

/**
 * Told by an authentication prompt of its outcome: an error with its code and message, or a result.
 */
public abstract class ListenerBase {
    public abstract void onError(int code, CharSequence message);

    public abstract void onResult(ResultData result);
}
