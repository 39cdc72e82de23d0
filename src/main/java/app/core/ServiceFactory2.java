/*
 * Builds a new object on each create call, chosen by kind: 0 gives an InstallLoggerHolder for the
 * module context and its own package name, and any other value gives a ContextService on that
 * context.
 */
package app.core;

import android.content.Context;

public final class ServiceFactory2 implements ObjectFactory {
    public final int kind;
    public final AppComponent component;

    public ServiceFactory2(AppComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final Object create() {
        switch (kind) {
            case 0:
                Context context = component.module.context;
                InstallLoggerHolder holder = new InstallLoggerHolder(context, context.getPackageName());
                return holder;
            default:
                return new ContextService(component.module.context);
        }
    }
}
