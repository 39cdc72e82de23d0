/*
 * Holds one Config, fixed at construction, as a ConfigHolder subtype.
 */
package app.core;

public final class ConfigHolder2 extends ConfigHolder {
    public final Config config;

    public ConfigHolder2(Config config) {
        this.config = config;
    }
}
