/*
 * Keeps this receiver enabled only while the settings database's boot_apps table has rows, and
 * starts startups_service when it is enabled. updateComponentState counts the rows, enables or
 * disables this component, and returns whether it left the component enabled. onReceive calls it
 * first, so once the table is emptied the next broadcast disables the receiver and starts nothing.
 */
package lib3c.app.app_manager.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import app.core.AndroidUtils;
import app.core.SettingsDatabase;

import lib3c.app.app_manager.services.startups_service;
import lib3c.db.LockedDatabase;
import lib3c.lib3c_root;

public class startups_receiver extends BroadcastReceiver
{
    public static boolean updateComponentState(Context context) {
        // Enable this receiver only while boot apps are recorded
        LockedDatabase db = new SettingsDatabase(context, 6);
        // Stays 0 when the query throws or returns no cursor, which leads to disabling the
        // receiver.
        int seen = 0;
        try {
            Cursor cursor = db.getDB().query("boot_apps", null, null, null, null, null, null);
            if (cursor != null) {
                seen = cursor.getCount();
                cursor.close();
            }
        }
        catch (Exception e) {
            Log.e("app.am", "Failed to get front boot apps", e);
        }
        // The database is closed on both the success and the failure path, before the component
        // state is changed.
        db.close();

        ComponentName component;
        if (seen != 0) {
            // Ensure receiver is enabled
            component = new ComponentName(context, startups_receiver.class);
            // DONT_KILL_APP lets the state change take effect without the platform stopping the
            // app's process.
            context.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                                                   PackageManager.DONT_KILL_APP);
            return true;
        }
        else {
            // Ensure receiver is disabled
            component = new ComponentName(context, startups_receiver.class);
            context.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                                                   PackageManager.DONT_KILL_APP);
            return false;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        lib3c_root.setAppContext(context);
        String intentAction = intent.getAction();

        // The check runs on every broadcast, so the component state is brought in line with the
        // table before any service start.
        if (updateComponentState(context)) {
            Context app = context.getApplicationContext();
            Intent startupService = new Intent(app, startups_service.class);
            AndroidUtils.startServiceSafely(context, startupService, false);
        }
    }
}
