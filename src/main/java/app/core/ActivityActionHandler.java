/*
 * Routes callback results back to one activity, using the action code fixed at construction.
 * onEnabledChanged reacts to a setting being switched on: codes 0 to 4 open overlay-permission
 * settings, accessibility settings or a store page, and any other code recreates the activity.
 * onBackupCreated reports a backup result. When the system has no screen for a settings intent, a
 * "not available" dialog is shown in its place.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Messenger;
import android.util.Log;

import ccc71.am.R;

import lib3c.app.app_manager.services.clear_cache_service;
import lib3c.service.backup.backup_accessibility;

public final class ActivityActionHandler implements EnabledCallback, BackupCreatedListener {
    /**
     * Selects the branch taken in onEnabledChanged. Only 0 to 4 have their own handling.
     */
    public final int action;
    public final Activity activity;

    public ActivityActionHandler(Activity activity, int n) {
        this.action = n;
        this.activity = activity;
    }

    /**
     * On success asks whether to open the created backup; fileSelection.target must then be a
     * FileBase or the cast throws. On failure only a toast is shown.
     */
    @Override
    public final void onBackupCreated(boolean z, FileSelection fileSelection) {
        Activity activity = this.activity;
        if (z) {
            new ConfirmDialog(activity, activity.getString(R.string.text_open_created_cwm, ((FileBase) fileSelection.target).getPath()), new Dispatcher2(29, activity, fileSelection));
        } else {
            ToastUtils.show(activity, R.string.text_op_failed);
        }
    }

    /**
     * For codes 0 to 4, a false z does nothing. The default branch recreates the activity whatever
     * z is.
     */
    @Override
    public final void onEnabledChanged(boolean z) {
        int n = this.action;
        Activity activity = this.activity;
        switch (n) {
            case 0:
                if (!z) {
                    break;
                }
                // The launch is wrapped in a try because a device may have no activity for this
                // action. The failure is logged and the user sees a dialog instead.
                try {
                    activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
                    return;
                } catch (Exception e) {
                    Log.e("demo.app.am", "Failed to start activity to manage overlay permission", e);
                    new ConfirmDialog(activity, R.string.text_not_available, null, false, false);
                    return;
                }
            case 1:
                if (!z) {
                    return;
                }
                // Enable the accessibility service component before opening the settings screen
                ComponentName component = new ComponentName(activity, backup_accessibility.class);
                // The arguments 1 and 1 are PackageManager's COMPONENT_ENABLED_STATE_ENABLED and
                // DONT_KILL_APP. The service is therefore switched on without restarting the app,
                // and it is listed when the settings screen opens.
                activity.getPackageManager().setComponentEnabledSetting(component, 1, 1);
                try {
                    // Request code 0 sends the result back to this activity's onActivityResult.
                    activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
                    return;
                } catch (Exception e2) {
                    new ConfirmDialog(activity, R.string.text_not_available, null, false, false);
                    return;
                }
            case 2:
                Messenger messenger = clear_cache_service.replyMessenger;
                if (!z) {
                    break;
                }
                try {
                    activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
                    return;
                } catch (Exception e3) {
                    new ConfirmDialog(activity, R.string.text_not_available, null, false, false);
                    return;
                }
            case 3:
                if (!z) {
                    break;
                }
                // The store link is the store URL resource with a store id appended. Codes 3 and 4
                // differ only in which id they use.
                ViewUtils.openHelpUrl(activity, activity.getString(R.string.text_store_url) + LicenseConstants.primaryStoreId);
                return;
            case 4:
                if (!z) {
                    break;
                }
                ViewUtils.openHelpUrl(activity, activity.getString(R.string.text_store_url) + LicenseConstants.secondaryStoreId);
                return;
            default:
                activity.recreate();
                return;
        }
    }
}
