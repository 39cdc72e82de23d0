package app.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import ccc71.am.R;

import java.util.ArrayList;

/**
 * Backs up the apps of a batch backup settings dialog, one after the other, with the settings
 * chosen in the dialog (or, when the dialog was skipped because every app says "do not ask", with
 * each app's own stored settings). automated 1 or 2 first stores the chosen settings for each app
 * or as the default. The dialog's batch callback is told when all are done.
 */
public final class BackupAppsTask extends AsyncTaskBase {
    public final BackupSettingsDialog dialog;
    public final BackupFilter settings = new BackupFilter(0);
    public final int automated;
    public final ArrayList failed = new ArrayList();

    public BackupAppsTask(BackupSettingsDialog dialog, Activity activity, String title, boolean apk, int max_apk, boolean data, boolean cache, int max_data, boolean extra, int size_max, String path, int sort_order, boolean no_ask, int automated) {
        super(activity, title, R.drawable.ic_backup);
        this.dialog = dialog;
        this.automated = automated;
        settings.filterName = "";
        settings.includeApk = apk;
        settings.apkVersion = max_apk;
        settings.includeData = data;
        settings.dataVersion = max_data;
        settings.includeCache = cache;
        settings.includeStorage = extra;
        settings.storageLevel = size_max;
        settings.extraClassName = path;
        settings.sortIndex = sort_order;
        settings.enabled = no_ask;
    }

    @Override
    public void doInBackground() {
        started = true;
        if (automated == 1 || automated == 2) {
            BackupSettingsDialog.saveSettings(dialog, settings.includeApk, settings.apkVersion, settings.includeData, settings.dataVersion, settings.includeCache, settings.includeStorage, settings.storageLevel, settings.extraClassName, settings.sortIndex, settings.enabled, automated);
        }
        ArrayList items = dialog.backupItems;
        int count = items.size();
        AppInfoDatabase db = new AppInfoDatabase(context, 0);
        for (int i = 0; i < count && !isCancelled(); i++) {
            AppInfo2 item = (AppInfo2) items.get(i);
            updateProgress(count, item.label, i);
            if (item.appInfo == null) {
                item.appInfo = PackageUtils.getAppInfo(context, item.packageName);
            }
            if (item.appInfo == null) {
                failed.add(item.label + " - " + context.getString(R.string.text_op_failed));
                continue;
            }
            BackupFilter filter = settings;
            if (!dialog.initialized && dialog.unusedMap.get(item) != null) {
                filter = (BackupFilter) dialog.unusedMap.get(item);
            }
            MoveResult result = AppOperations.performBackup(context, item, filter, this);
            if (!result.success) {
                failed.add(item.label + " - " + result.message);
            }
            db.updateBackupInfo(item.appInfo);
        }
        db.close();
        updateProgress(count, null, count);
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        reportFailures(failed, false);
        if (dialog.batchCallback != null) {
            dialog.batchCallback.onFinished(failed.isEmpty());
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (dialog.batchCallback != null) {
            dialog.batchCallback.onFinished(false);
        }
    }
}
