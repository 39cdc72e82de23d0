package app.core;

/**
 * The settings a connection runs with when an event fires.
 */
public interface ConnectionState {
}
