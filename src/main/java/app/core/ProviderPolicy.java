package app.core;

/**
 * Gets an engine instance for an algorithm from the preferred security providers.
 */
public interface ProviderPolicy {
    Object getProviderInstance(String algorithm);
}
