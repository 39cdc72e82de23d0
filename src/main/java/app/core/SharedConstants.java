package app.core;

public abstract class SharedConstants {
    /**
     * Static initialisers run in textual order, so defaultOptions is built before ModuleDefaults
     * is touched.
     */
    public static final ModuleLoader defaultOptions = new ModuleLoader(17);

    static {
        // makes sure ModuleDefaults is initialized
        int value = ModuleDefaults.value;
    }
}
