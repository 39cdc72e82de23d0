/*
 * Flips the auto-revoke app op for every app selected in an AppActionsDialog, working in the
 * background. The new setting is the opposite of the first item's current state and is applied to
 * all items. Each uid is set by a root appops command and then read back to confirm. A toast is
 * shown afterwards if any uid did not match.
 */
package app.core;

import android.app.Activity;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.lib3c_root;

public final class RevokeOpsTask extends AsyncJob {
    public final AppActionsDialog state;
    public final Activity activity;
    public boolean success = true;
    public boolean revokeResult;

    public RevokeOpsTask(AppActionsDialog state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void runInBackground() {
        ArrayList items = state.items;
        // If the first app has auto-revoke enabled, revokeResult is false, so every item gets
        // "ignore".
        revokeResult = !PackageUtils.isAutoRevokeEnabled(((AppInfo2) items.get(0)).applicationInfo.uid);
        for (AppInfo2 view : (ArrayList<AppInfo2>) items) {
            boolean z = this.success;
            int uid = view.applicationInfo.uid;
            boolean z2 = this.revokeResult;
            lib3c_root.runRootScript(ValueConverter.newBuilderFrom(uid, "appops set ", " AUTO_REVOKE_PERMISSIONS_IF_UNUSED ").append(z2 ? "default" : "ignore").toString(), true);
            // The non-short-circuit & keeps success false once any uid fails to reach the
            // requested state.
            this.success = PackageUtils.isAutoRevokeEnabled(uid) == z2 & z;
        }
    }

    @Override
    public final void onPostExecute() {
        if (!success) {
            ToastUtils.show(this.activity, R.string.text_op_failed);
        }
    }
}
