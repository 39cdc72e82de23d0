package app.core;

public abstract class DefaultHolder {
    public static final ModuleLoader defaultConfig = new ModuleLoader(5);

    static {
        // Reading SchemaRegistry2.INSTANCE ties that class's initialization to DefaultHolder's.
        SchemaRegistry2 registry = SchemaRegistry2.INSTANCE;
    }
}
