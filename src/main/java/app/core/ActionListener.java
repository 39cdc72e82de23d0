package app.core;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import lib3c.app.app_manager.activities.device_schedule;

/**
 * Answers of the schedule editor's dialogs: mode 0 opens the overlay permission screen of this
 * app, mode 1 (boot schedule warning) resets the reboot choice, which boot schedules don't offer.
 */
public final class ActionListener implements EnabledCallback {
    public final device_schedule activity;
    public final int mode;

    public ActionListener(device_schedule activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (!enabled) return;
        if (mode == 0) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("3c.app.am", "Failed to open overlay permission settings", e);
            }
        } else {
            activity.settings.rebootFlag = device_schedule.UNSET;
            activity.updateViews();
        }
    }
}
