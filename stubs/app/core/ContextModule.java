// Stands in for Play Core split-install's context module (Google Maven only): plain.
package app.core;

public final class ContextModule {
    public final AppConfig app;

    public ContextModule(AppConfig app) {
        this.app = app;
    }
}
