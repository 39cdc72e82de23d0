package app.core;

/**
 * Marks the dispatcher that runs blocks in place, without dispatching.
 */
public interface UnconfinedDispatcher {
}
