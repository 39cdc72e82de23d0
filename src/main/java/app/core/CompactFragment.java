package app.core;

/**
 * Marks a fragment whose views use the compact text scale (80% of the user's scale).
 */
public interface CompactFragment {
}
