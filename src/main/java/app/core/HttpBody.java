package app.core;

/**
 * The body of an HTTP request; it is repeatable when it can be sent more than once.
 */
public abstract class HttpBody {
    public abstract boolean isRepeatable();
}
