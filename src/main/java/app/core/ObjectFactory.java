package app.core;

/**
 * Provides an object.
 */
public interface ObjectFactory {
    Object create();
}
