package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import ccc71.am.R;

/**
 * Backs up (mode 0) or restores (mode 1) the given packages one after the other, then shows how
 * many failed.
 */
public final class PackageActionTask extends BackgroundTask {
    public final Context context;
    public final String title;
    public final String[] packageNames;
    public final int mode;

    public PackageActionTask(Context context, String title, String[] packageNames, int mode) {
        this.context = context;
        this.title = title;
        this.packageNames = packageNames;
        this.mode = mode;
    }

    @Override
    public Object doInBackground(Object... params) {
        int failed = 0;
        for (String pkg : packageNames) {
            if (isCancelled()) break;
            MoveResult result;
            if (mode == 0) {
                ApplicationInfo ai = AppUtils.getAppInfo(context, pkg);
                result = ai != null ? AppOperations.backupApp(context, ai) : null;
            } else {
                InstallRequest request = new InstallRequest(pkg, null, 5);
                request.restoreData = true;
                result = AppOperations.restoreInstall(context, request, null);
            }
            if (result == null || !result.success) failed++;
        }
        return failed;
    }

    @Override
    public void onPostExecute(Object result) {
        int failed = (Integer) result;
        ToastUtils.show(context, title + ": " + (failed == 0 ? packageNames.length + " ok"
                : failed + " " + context.getString(R.string.text_op_failed)));
    }
}
