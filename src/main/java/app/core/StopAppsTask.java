package app.core;

import android.app.Activity;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.app.app_manager.activities.device_schedule;
import lib3c.app.app_manager.services.clear_cache_service;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.lib3c_root;
import lib3c.ui.settings.prefs.lib3c_switch_preference;

/**
 * The kind picks the job: 0 unlocks the app actions dialog's apps (lock level 0), 3 releases them
 * from crystallization (crystal time 0), 4 checks that the scheduler can stop apps (without root
 * the accessibility service is asked for, and stop-apps is turned back off meanwhile), 5 shows
 * whether the Xposed mount fix file is in place on its tweak switch.
 */
public final class StopAppsTask extends BackgroundTask {
    public final int kind;
    public final Object target;
    public boolean success;

    public StopAppsTask(int kind, LockDialogController controller) {
        this.kind = kind;
        this.target = controller.host;
    }

    public StopAppsTask(int kind, BackupTaskHolder holder) {
        this.kind = kind;
        this.target = holder.value;
    }

    public StopAppsTask(device_schedule activity, int kind, boolean success) {
        this.kind = kind;
        this.target = activity;
        this.success = success;
    }

    public StopAppsTask(lib3c_switch_preference preference, int kind, boolean success) {
        this.kind = kind;
        this.target = preference;
        this.success = success;
    }

    @Override
    public Object doInBackground(Object... params) {
        switch (kind) {
            case 0:
            case 3: {
                LockHost host = (LockHost) target;
                ArrayList items = host.backupState.items;
                String[] packages = new String[items.size()];
                for (int i = 0; i < packages.length; i++) {
                    packages[i] = ((AppInfo2) items.get(i)).packageName;
                }
                if (kind == 0) {
                    lib3c_controls_xposed xp = new lib3c_controls_xposed(host.activity, "at_locked_apps",
                            host.activity.getPackageName() + ":" + lib3c_controls_xposed_utils.getLockUIPin());
                    success = xp.removeApp(packages);
                } else {
                    success = new lib3c_controls_xposed(host.activity, "at_crystal_apps").removeApp(packages);
                }
                if (success) {
                    for (Object item : items) {
                        if (kind == 0) {
                            ((AppInfo2) item).keyState = 0;
                        } else {
                            ((AppInfo2) item).crystalState = 0;
                        }
                    }
                }
                return null;
            }
            case 4:
                success = lib3c_root.rootReady;
                return null;
            default:
                success = lib3c_root.fileExists(ReloadTask.MNT_FIX_FILE);
                return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (kind) {
            case 0:
            case 3: {
                LockHost host = (LockHost) target;
                ProgressListener listener = host.backupState.dismissCallback;
                if (success) {
                    if (listener != null) {
                        listener.refresh(true);
                    }
                } else {
                    ToastUtils.show(host.activity, R.string.text_op_failed);
                }
                if (listener != null) {
                    listener.onDone();
                }
                return;
            }
            case 4: {
                device_schedule activity = (device_schedule) target;
                if (!success && clear_cache_service.requestAccessibility(activity)) {
                    activity.settings.stopAll = false;
                    ((lib3c.ui.widgets.lib3c_switch) activity.findViewById(R.id.cb_stop_apps)).setChecked(false);
                }
                return;
            }
            default:
                ((lib3c_switch_preference) target).setChecked(success);
        }
    }
}
