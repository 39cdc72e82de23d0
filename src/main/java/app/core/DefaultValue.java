/*
 * Exposes a shared INSTANCE and adds no state or behavior to ValueBase.
 */
package app.core;

public final class DefaultValue extends ValueBase {
    public static final DefaultValue INSTANCE = new DefaultValue();
}
