package app.core;

/**
 * A store that emoji metadata loading reads from and writes to.
 */
public interface DataStore {
}
