package app.core;

/**
 * Where a dispatched value comes from.
 */
public interface EventSource {
}
