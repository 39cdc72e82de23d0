/*
 * Keeps the app_installed_service running and this receiver enabled only while a subclass's
 * isServiceRequired says so. onReceive acts only on boot and package-replaced broadcasts. In those
 * cases it starts the service when it is required and otherwise disables the receiver.
 * updateServiceState applies both the service and the receiver state at once. Once disabled, the
 * receiver gets no more boot broadcasts until updateServiceState enables it again.
 */
package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.AndroidUtils;

import lib3c.app.app_manager.services.app_installed_service;
import lib3c.lib3c_root;

public abstract class permanent_receiver extends BroadcastReceiver {

    public abstract boolean isServiceRequired(Context context);

    public final void updateServiceState(Context context) {
        if (isServiceRequired(context)) {
            // Start service and enable it
            AndroidUtils.startServiceSafely(context, new Intent(context, app_installed_service.class), false);
            // DONT_KILL_APP keeps the app's process running while the component state changes.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, getClass()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            // Stop service and disable it
            context.stopService(new Intent(context, app_installed_service.class));
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, getClass()), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets up the app context before isServiceRequired runs.
        lib3c_root.ensureAppContext(context);

        // A null intent gives a null action, which fails both checks below and returns at once.
        String action = intent == null ? null : intent.getAction();
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action) && !Intent.ACTION_MY_PACKAGE_REPLACED.equals(action))
            return;

        // Only the receiver is disabled here; the service is not stopped, and a later
        // updateServiceState can re-enable the receiver.
        if (isServiceRequired(context)) {
            // Start service
            AndroidUtils.startServiceSafely(context, new Intent(context, app_installed_service.class), false);
        } else {
            // Disable
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, getClass()), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
