package app.core;

/** Client context: hands out the configuration. */
public class Context2 {
    public final Data config;

    public Context2(Data config) {
        this.config = config;
    }

    public final Data getConfig() {
        return config;
    }
}
