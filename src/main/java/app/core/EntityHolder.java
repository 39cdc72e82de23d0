package app.core;

/**
 * Holds an entity; the proxy of ClosableProxyHandler releases it on close.
 */
public interface EntityHolder {
    Object getEntity();
}
