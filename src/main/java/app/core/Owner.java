package app.core;

/**
 * The owner a tracked session token is issued to.
 */
public interface Owner {
}
