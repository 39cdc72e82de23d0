/*
 * Background task that registers the selected apps under a crystal id through
 * lib3c_controls_xposed, then acts on each app. Only if registration succeeds does doInBackground
 * force-stop every app, turn off its automatic sync and record the id in its crystalState,
 * reporting progress per app. onPostExecute then refreshes the host's dismiss callback or shows a
 * failure toast, and in both cases signals that the action finished.
 */
package app.core;

import android.accounts.AccountManager;
import android.app.Activity;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.lib3c_root;

public final class CrystalAppsTask extends AsyncTaskBase {
    public final ArrayList selectedApps;
    public final int crystalId;
    public boolean succeeded = false;
    public final AppActionsDialog host;

    public CrystalAppsTask(AppActionsDialog host, Object context, ArrayList apps, int crystalId) {
        super(context, R.string.text_crystallizing, R.drawable.crystal, false, false);
        this.host = host;
        this.selectedApps = apps;
        this.crystalId = crystalId;
    }

    @Override
    public final void doInBackground() {
        final lib3c_controls_xposed lxp = new lib3c_controls_xposed(this.context, "at_crystal_apps");
        final ArrayList list = this.selectedApps;
        String[] packages = new String[list.size()];

        int i;
        for (i = 0; i < packages.length; ++i) {
            packages[i] = ((AppInfo2) list.get(i)).packageName;
        }

        // All packages are registered in one call, with the crystal id's decimal string as the
        // tag.
        String tag = String.valueOf(this.crystalId);
        this.succeeded = lxp.addApp(packages, tag);
        if (this.succeeded) {
            // i is reused to hold the crystal id for the state loop below.
            i = this.crystalId;
            final Activity activity = this.activity;
            AccountManager manager = AccountManager.get(activity);
            ProcessList processes = new ProcessList(this.host.activity);
            processes.refresh(false, false);
            int count = list.size();
            int j = 0;

            for (int total = count; j < total; ++j) {
                String packageName = ((AppInfo2) list.get(j)).packageName;
                // Progress is reported before each app is handled, as index j out of the total and
                // labelled with the app's label.
                this.updateProgress(total, ((AppInfo2) list.get(j)).label, j);
                processes.findByName(packageName);
                lib3c_root.forceStopApp(packageName);
                lib3c_controls_xposed_utils.setSyncAutomatically(activity, manager, packageName, false);
            }

            processes.clearError();
            count = list.size();
            j = 0;

            // State is written only after the stop loop completes, so if that loop throws, no app
            // gets the new crystalState.
            for (int total = count; j < total; ++j) {
                ((AppInfo2) list.get(j)).crystalState = i;
            }

        }
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (this.succeeded) {
            ProgressListener callback = this.host.dismissCallback;
            if (callback != null) {
                callback.refresh(true);
            }

            final Activity activity = this.activity;
            // The xposed version check runs only while the activity is not finishing.
            if (!activity.isFinishing()) {
                final lib3c_controls_xposed lxp = new lib3c_controls_xposed(activity, "at_crystal_apps");
                lxp.xposed_min_version_no_log(activity, 20);
            }
        } else {
            ToastUtils.show(this.context, R.string.text_op_failed);
        }

        // Reached on success and failure alike.
        ProgressListener callback = this.host.dismissCallback;
        if (callback != null) {
            callback.onActionFinished();
        }
    }

    /**
     * Generic entry point that casts its argument to Void and forwards it to the typed overload.
     */
    @Override
    public final void onPostExecute(Object result) {
        this.onPostExecute((Void) result);
    }
}
