/*
 * Contract for a config source that reports enablement, priority and load status, with primary and
 * fallback values.
 */
package app.core;

public interface ConfigSource {

    boolean isEnabled();

    int getPriority();

    boolean isLoaded();

    ConfigValue getPrimary();

    ConfigValue getFallback();
}
