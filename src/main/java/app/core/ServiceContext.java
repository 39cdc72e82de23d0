package app.core;

import android.content.Context;

/**
 * A context together with what must refresh once a task changed the apps.
 */
public final class ServiceContext {
    public final Context context;
    public final Refreshable refresher;

    public ServiceContext(Context context, Refreshable refresher) {
        this.context = context;
        this.refresher = refresher;
    }
}
