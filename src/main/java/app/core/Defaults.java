/*
 * Exposes the shared DefaultValue instance as a constant.
 */
package app.core;

public final class Defaults {

    public static final DefaultValue DEFAULT_INSTANCE = DefaultValue.INSTANCE;
}
