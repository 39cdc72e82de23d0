package app.core;

import android.content.ComponentName;

/**
 * A connection to a Custom Tabs service: the service's binder interface, the component that
 * serves it, the protocol version spoken and whether the session was prewarmed. LOCK guards the
 * session state shared between connections.
 */
public final class CustomTabsSession {
    public static final Object LOCK = new Object();

    public final Object service;
    public final ComponentName componentName;
    public final int version;
    public final boolean prewarmed;

    public CustomTabsSession(Object service, ComponentName componentName, int version, boolean prewarmed) {
        this.service = service;
        this.componentName = componentName;
        this.version = version;
        this.prewarmed = prewarmed;
    }
}
