package app.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads, in the background, the installed version and the backup info of every row of a
 * PackageAdapter, keeps the backup info by package name, and redraws the list as rows complete.
 */
public final class ImageCache extends BackgroundTask {
    public final PackageAdapter owner;
    public final HashMap<String, BackupInfo> entries = new HashMap<>();

    public ImageCache(PackageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public Object doInBackground(Object... params) {
        BackupFragment f = owner.activityRef.get();
        if (f == null) {
            return null;
        }
        ArrayList<AppInfo2> items = new ArrayList<>(owner.items);
        for (int i = 0, n = items.size(); i < n && !isCancelled(); i++) {
            AppInfo2 app = items.get(i);
            PackageAdapter.loadInstalledVersion(owner, f, app);
            PackageAdapter.loadBackupInfo(owner, f, app);
            if (app.backupInfo != null) {
                entries.put(app.packageName, app.backupInfo);
            }
            // redraw every 10 rows so the list fills in while loading
            if (i % 10 == 9) {
                publishProgress();
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Object... values) {
        owner.notifyDataSetChanged();
    }

    @Override
    public void onPostExecute(Object result) {
        owner.notifyDataSetChanged();
        if (owner.loadTask == this) {
            owner.loadTask = null;
            // The adapter set the tab busy while entries lacked their info.
            BackupFragment f = owner.activityRef.get();
            if (f != null && f.manageButton != null) {
                f.manageButton.setEnabled(true);
                f.userUsageBar.setBusy(false);
                f.systemUsageBar.setBusy(false);
            }
        }
    }
}
