/*
 * Bundles the settings with the application context obtained from the given Application at
 * construction.
 */
package app.core;

import android.app.Application;
import android.content.Context;

public final class AppConfig {
    public final Context context;
    public final Settings2 settings;

    public AppConfig(Application application, Settings2 settings) {
        this.settings = settings;
        context = application.getApplicationContext();
    }
}
