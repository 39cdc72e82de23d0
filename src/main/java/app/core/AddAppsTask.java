/*
 * Adds a batch of apps to one of two package lists held through lib3c_controls_xposed, then
 * reports the outcome. Mode 0 targets the "at_screen_apps" list and sets screenOn on each
 * AppInfo2. Any other mode targets "at_full_screen_apps" and sets inFullScreenApps. doInBackground
 * performs the add and records the outcome in success, and onPostExecute reads that flag, so it
 * must run after doInBackground. On success the dialog's dismiss callback is refreshed, the
 * overlay permission is checked and a version check runs; on failure a message is shown.
 */
package app.core;

import android.app.Activity;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.controls.xposed.lib3c_controls_xposed;

public final class AddAppsTask extends BackgroundTask {
    /**
     * Each element is cast to AppInfo2, so any other element type throws ClassCastException in
     * doInBackground.
     */
    public final ArrayList apps;
    public final AppActionsDialog owner;
    /**
     * Stays false until addApp returns true; onPostExecute depends on it being written first.
     */
    public boolean success;
    /**
     * Only 0 selects the screen list; every other value, negative ones included, takes the
     * full-screen branch.
     */
    public final int mode;

    public AddAppsTask(final AppActionsDialog owner, final ArrayList apps, int mode) {
        this.success = false;
        this.mode = mode;
        this.owner = owner;
        this.apps = apps;
    }
    
    @Override
    public final Object doInBackground(final Object[] params) {
        final int mode = this.mode;
        final AppActionsDialog owner = this.owner;
        final ArrayList apps = this.apps;
        switch (mode) {
            case 0: {
                final lib3c_controls_xposed lib3c_controls_xposed = new lib3c_controls_xposed(owner.activity, "at_screen_apps");
                final int size = apps.size();
                final String[] packageNames = new String[size];
                // Package names are copied in list order so the whole batch goes to addApp in one
                // call; an empty list still calls addApp with a zero-length array.
                for (int i = 0; i < size; ++i) {
                    packageNames[i] = ((AppInfo2) apps.get(i)).packageName;
                }
                // The AppInfo2 flags change only when addApp reports success, so a failed add
                // leaves them as they were; both paths return null. Example: with 3 apps and
                // addApp returning false, success stays false and no screenOn flag is touched.
                if (this.success = lib3c_controls_xposed.addApp(packageNames)) {
                    for (int j = 0; j < size; ++j) {
                        ((AppInfo2) apps.get(j)).screenOn = true;
                    }
                    return null;
                }
                return null;
            }
            default: {
                final lib3c_controls_xposed lib3c_controls_xposed2 = new lib3c_controls_xposed(owner.activity, "at_full_screen_apps");
                final int size2 = apps.size();
                final String[] packageNames2 = new String[size2];
                for (int k = 0; k < size2; ++k) {
                    packageNames2[k] = ((AppInfo2) apps.get(k)).packageName;
                }
                if (this.success = lib3c_controls_xposed2.addApp(packageNames2)) {
                    for (int l = 0; l < size2; ++l) {
                        ((AppInfo2) apps.get(l)).inFullScreenApps = true;
                    }
                    return null;
                }
                return null;
            }
        }
    }
    
    @Override
    public final void onPostExecute(final Object result) {
        final int mode = this.mode;
        final AppActionsDialog owner = this.owner;
        final boolean success = this.success;
        switch (mode) {
            case 0: {
                final Activity activity = owner.activity;
                if (success) {
                    if (owner.dismissCallback != null) {
                        // The dismiss callback is optional and is refreshed only when one is set.
                        owner.dismissCallback.refresh(true);
                    }
                    AppActionsDialog.checkOverlayPermission(owner, activity);
                    new lib3c_controls_xposed(activity, "at_screen_apps").xposed_min_version_no_log(activity, 20);
                    return;
                }
                // A failed add shows a message and skips the refresh, the permission check and the
                // version check.
                UiUtils.showMessage(activity, R.string.text_op_failed);
                return;
            }
            default: {
                final Activity activity2 = owner.activity;
                if (success) {
                    if (owner.dismissCallback != null) {
                        owner.dismissCallback.refresh(true);
                    }
                    AppActionsDialog.checkOverlayPermission(owner, activity2);
                    new lib3c_controls_xposed(activity2, "at_full_screen_apps").xposed_min_version_no_log(activity2, 20);
                    return;
                }
                UiUtils.showMessage(activity2, R.string.text_op_failed);
            }
        }
    }
}
