package app.core;

/**
 * An app action waiting for a permission or a result before it can be resumed.
 */
public final class PendingRequest {
    public int action;
    public Object target;
    public Object data;
    public Object options;
}
