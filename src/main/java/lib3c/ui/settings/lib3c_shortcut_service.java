/*
 * Runs a sticky background service for the shortcut feature: each start command sets up the app
 * context and preferences, then launches BackgroundTask3 with code 9. updateReceiverState is
 * called after the shortcut mode changes; it enables or disables lib3c_shortcut_receiver to match
 * the mode and starts the service in both cases, so the service always sees the new mode.
 */
package lib3c.ui.settings;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.AndroidUtils;
import app.core.BackgroundTask3;
import app.core.Prefs;

import lib3c.lib3c_root;

public class lib3c_shortcut_service extends Service {
    public static int state = -1;

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        lib3c_root.ensureAppContext(this);
        Prefs.init(this);
        new BackgroundTask3(9, this);
        // 1 is START_STICKY, so the system recreates the service after killing it and calls this
        // again, possibly with a null intent.
        return 1;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Mode -1 means shortcuts are off; any other value turns the boot receiver on.
     */
    public static void updateReceiverState(Context context) {
        // Enable (1) or disable (2) the boot receiver, then start the service either way
        if (Prefs.getShortcutMode(context) != -1) {
            new lib3c_shortcut_receiver();
            ComponentName componentName = new ComponentName(context, lib3c_shortcut_receiver.class);
            context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
            AndroidUtils.startServiceSafely(context, new Intent(context, lib3c_shortcut_service.class), true);
        } else {
            new lib3c_shortcut_receiver();
            ComponentName componentName2 = new ComponentName(context, lib3c_shortcut_receiver.class);
            context.getPackageManager().setComponentEnabledSetting(componentName2, 2, 1);
            AndroidUtils.startServiceSafely(context, new Intent(context, lib3c_shortcut_service.class), true);
        }
    }
}
