/*
 * Fixes DEFAULT_VALUE at zero and builds a DefaultEntry with argument 1 when the class first
 * loads.
 */
package app.core;

public final class Defaults3 implements SettingsSource {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new DefaultEntry(1);
    }
}
