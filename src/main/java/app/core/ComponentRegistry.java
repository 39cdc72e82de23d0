package app.core;

/**
 * The registry a ProtocolHelper is built from with a reference helper.
 */
public interface ComponentRegistry {
}
