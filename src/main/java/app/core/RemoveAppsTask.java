/*
 * In doInBackground, calls removeApp on an Xposed controls object keyed at_rotate_apps, passing
 * the package names of the dialog's selected entries. On success each entry's rotateType is reset
 * to Free in place. onPostExecute then asks the dismiss callback to refresh; on failure it calls
 * onActionFailed and shows a failure toast.
 */
package app.core;

import ccc71.am.R;

import lib3c.controls.xposed.lib3c_app_rotate;
import lib3c.controls.xposed.lib3c_controls_xposed;

public final class RemoveAppsTask extends BackgroundTask {
    public final LockHost owner;
    public boolean removed = false;

    public RemoveAppsTask(LockHost owner) {
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        LockHost helper = this.owner;
        lib3c_controls_xposed xposed = new lib3c_controls_xposed(helper.activity, "at_rotate_apps");
        AppActionsDialog appActionsDialog = helper.backupState;
        int size = appActionsDialog.items.size();
        String[] strArr = new String[size];
        for (int i = 0; i < size; i++) {
            strArr[i] = ((AppInfo2) appActionsDialog.items.get(i)).packageName;
        }
        boolean removeApp = xposed.removeApp(strArr);
        // doInBackground returns null, so the outcome reaches onPostExecute only through this
        // field.
        this.removed = removeApp;
        if (removeApp) {
            for (int i2 = 0; i2 < size; i2++) {
                ((AppInfo2) appActionsDialog.items.get(i2)).rotateType = lib3c_app_rotate.RotateType.Free.ordinal();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        boolean z = this.removed;
        LockHost helper = this.owner;
        if (z) {
            ProgressListener dismissCallback = helper.backupState.dismissCallback;
            if (dismissCallback != null) {
                dismissCallback.onRefresh();
            }
            return;
        }
        // The failure toast is shown whether or not a dismiss callback is set.
        ProgressListener dismissCallback = helper.backupState.dismissCallback;
        if (dismissCallback != null) {
            dismissCallback.onActionFailed();
        }
        ToastUtils.show(helper.activity, R.string.text_op_failed);
    }
}
