package app.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.controls.xposed.lib3c_controls_xposed;

/**
 * Buttons of the app actions dialog that change one state of every selected app in the
 * background: 0 link/unlink, 1 freeze/unfreeze, 2 disable notifications, 3 enable notifications,
 * 4 let the screen turn off again, 5 leave full screen, 6 fix permissions.
 */
public final class TaskSourceC implements View.OnClickListener {
    public final AppActionsDialog dialog;
    public final Activity activity;
    public final int action;

    public TaskSourceC(AppActionsDialog dialog, Activity activity, int action) {
        this.dialog = dialog;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.setActionDone(true);
        if (action == 0) {
            // selectedIndex 0 means the app is not linked yet (the button reads "link")
            if (dialog.selectedIndex == 0) {
                new ActionTask(this, activity, activity.getString(R.string.button_link)).execute(new Void[0]);
            } else {
                new ActionTask(this, activity, activity.getString(R.string.button_unlink), (byte) 0).execute(new Void[0]);
            }
            return;
        }
        final ArrayList items = new ArrayList(dialog.items);
        // Freeze toggles: the first app's current state decides for the whole selection.
        final boolean freeze = action == 1 && !items.isEmpty()
                && !AppUtils.isComponentDisabled(activity, ((AppInfo2) items.get(0)).packageName, null);
        new BackgroundTask() {
            boolean success = true;

            @Override
            public Object doInBackground(Object... params) {
                int size = items.size();
                String[] packages = new String[size];
                for (int i = 0; i < size; i++) {
                    packages[i] = ((AppInfo2) items.get(i)).packageName;
                }
                switch (action) {
                    case 1:
                        for (int i = 0; i < size; i++) {
                            String pkg = packages[i];
                            if (freeze) {
                                AppUtils.disableComponents(pkg, null);
                            } else {
                                AppUtils.enableComponents(pkg, null);
                            }
                            // the entry shows the state the package is in now
                            AppInfo2 entry = (AppInfo2) items.get(i);
                            entry.frozen = entry.disabled = AppUtils.isComponentDisabled(activity, pkg, null);
                            success &= entry.frozen == freeze;
                        }
                        break;
                    case 2:
                    case 3:
                        boolean enable = action == 3;
                        for (int i = 0; i < size; i++) {
                            dialog.syncLock.setNotifEnabledCached(activity, packages[i], enable);
                            ((AppInfo2) items.get(i)).noNotifications = !enable;
                        }
                        break;
                    case 4:
                        success = new lib3c_controls_xposed(activity, "at_screen_apps").removeApp(packages);
                        if (success) {
                            for (Object item : items) {
                                ((AppInfo2) item).screenOn = false;
                            }
                        }
                        break;
                    case 5:
                        success = new lib3c_controls_xposed(activity, "at_full_screen_apps").removeApp(packages);
                        if (success) {
                            for (Object item : items) {
                                ((AppInfo2) item).inFullScreenApps = false;
                            }
                        }
                        break;
                    default:
                        for (int i = 0; i < size; i++) {
                            ApplicationInfo ai = ((AppInfo2) items.get(i)).applicationInfo;
                            if (ai == null) {
                                ai = AppUtils.getAppInfo(activity, packages[i]);
                            }
                            success &= ai != null && AppOperations.fixAppPermissions(ai);
                        }
                        break;
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                ProgressListener listener = dialog.dismissCallback;
                if (listener != null) {
                    // the list shows the apps' new state, also after a partial failure
                    listener.refresh(success);
                }
                if (success) {
                    if (listener != null) {
                        listener.onDone();
                    }
                    return;
                }
                UiUtils.showToast(activity, R.string.text_op_failed);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }.executeUI(new Void[0]);
    }
}
