package app.core;

/**
 * Settings that a view can be given.
 */
public interface Configurable {
}
