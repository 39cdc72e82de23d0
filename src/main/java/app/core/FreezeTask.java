package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Freezes (disables) or unfreezes (enables) the given packages in the root shell. With no wanted
 * state each package is toggled: enabled ones are frozen, frozen ones are unfrozen.
 */
public final class FreezeTask extends BackgroundTask {
    public final int count;
    public final String packageList;
    public final Context context;
    public final String[] packageNames;
    public final Boolean wantFreeze;

    public FreezeTask(int count, String packageList, Context context, String[] packageNames, Boolean wantFreeze) {
        this.count = count;
        this.packageList = packageList;
        this.context = context;
        this.packageNames = packageNames;
        this.wantFreeze = wantFreeze;
    }

    @Override
    public Object doInBackground(Object... params) {
        for (int i = 0; i < count && !isCancelled(); i++) {
            String pkg = packageNames[i];
            ApplicationInfo ai = AppUtils.getAppInfo(context, pkg);
            if (ai == null) {
                Log.w("3c.app.am", "Cannot freeze missing package " + pkg);
                continue;
            }
            boolean freeze = wantFreeze != null ? wantFreeze : ai.enabled;
            if (freeze) {
                AppUtils.disableComponents(pkg, null);
            } else {
                AppUtils.enableComponents(pkg, null);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        Log.i("3c.app.am", "Freeze/unfreeze done for " + packageList);
    }
}
