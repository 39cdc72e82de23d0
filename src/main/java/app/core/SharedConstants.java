/*
 * Holds one shared ModuleLoader built with the argument 17 when the class loads.
 */
package app.core;

public abstract class SharedConstants {
    public static final ModuleLoader defaultOptions = new ModuleLoader(17);
}
