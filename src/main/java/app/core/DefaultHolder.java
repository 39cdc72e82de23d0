package app.core;

public abstract class DefaultHolder {
    public static final ModuleLoader defaultConfig = new ModuleLoader(5);

    static {
        // Reading SchemaRegistry.INSTANCE ties that class's initialization to DefaultHolder's.
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
    }
}
