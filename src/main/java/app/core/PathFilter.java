package app.core;

/**
 * Selects which property templates are returned with a path's metadata.
 */
public interface PathFilter {
}
