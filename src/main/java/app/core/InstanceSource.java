package app.core;

/**
 * Supplies an instance on request.
 */
public interface InstanceSource {
    Object get();
}
