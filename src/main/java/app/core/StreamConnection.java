package app.core;

/**
 * The connection an event is about.
 */
public interface StreamConnection {
}
