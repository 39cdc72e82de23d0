/*
 * Reacts to boot and package-replaced broadcasts: when the stored shortcut mode is anything but -1
 * it starts lib3c_shortcut_service, otherwise it disables its own component so later broadcasts no
 * longer wake it.
 */
package lib3c.ui.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.core.AndroidUtils;
import app.core.Prefs;

import lib3c.lib3c_root;

public class lib3c_shortcut_receiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Registers the context with lib3c_root before Prefs or AndroidUtils are used below.
        lib3c_root.setAppContext(context);
        String action = intent.getAction();
        // Every other action returns without touching the service or the component state.
        if (!"android.intent.action.BOOT_COMPLETED".equals(action) && !"android.intent.action.MY_PACKAGE_REPLACED".equals(action)) {
            return;
        }
        if (Prefs.getShortcutMode(context) != -1) {
            AndroidUtils.startServiceSafely(context, new Intent(context, lib3c_shortcut_service.class), false);
            return;
        }
        // Shortcuts are off: disable this receiver (2 = disabled, 1 = don't kill app)
        ComponentName componentName = new ComponentName(context, lib3c_shortcut_receiver.class);
        context.getPackageManager().setComponentEnabledSetting(componentName, 2, 1);
    }
}
