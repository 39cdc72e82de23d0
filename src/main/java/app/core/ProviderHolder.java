/*
 * Holds one shared DefaultProvider instance, created when this class initialises.
 */
package app.core;

public abstract class ProviderHolder {
    public static final DefaultProvider provider = new DefaultProvider();
}
