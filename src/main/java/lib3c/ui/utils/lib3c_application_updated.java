/*
 * Runs on broadcasts but acts only on ACTION_MY_PACKAGE_REPLACED, which arrives after this app
 * itself is updated. It stores the app context and starts a BootTask. It then creates
 * lib3c_updated by reflection as an UpdateHandler, falling back to DefaultUpdateHandler if
 * creation or the cast throws, and calls onUpdate.
 */
package lib3c.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.DefaultUpdateHandler;
import app.core.BootTask;
import app.core.UpdateHandler;

import lib3c.lib3c_root;
import lib3c.ui.lib3c_updated;

public class lib3c_application_updated extends BroadcastReceiver {

    public static final int defaultFlags = 0;

    @Override
    public final void onReceive(final Context context, Intent intent) {
        lib3c_root.setAppContext(context);

        boolean isThisUpdate = Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction());
        if (isThisUpdate) {
            new BootTask(context, 0);

            UpdateHandler updater;
            try {
                Object newInstance = lib3c_updated.class.newInstance();
                updater = (UpdateHandler) newInstance;
            } catch (Exception e) {
                updater = new DefaultUpdateHandler();
            }
            updater.onUpdate(context);

        }
    }
}
