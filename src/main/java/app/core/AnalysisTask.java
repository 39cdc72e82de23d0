package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import ccc71.am.R;

import java.util.ArrayList;

/**
 * Shares the APK files themselves (share choice 3): each app's installed APK, or the one in its
 * newest backup when it is not installed, is copied into the shared cache folder and offered to
 * the other apps.
 */
public final class AnalysisTask extends AsyncTaskBase {
    public final ArrayList items;
    public final Activity owner;
    public final ProgressListener callback;
    public final ArrayList<Uri> uris = new ArrayList<>();

    public AnalysisTask(Activity context, String message, ArrayList items, Activity parent, ProgressListener callback) {
        super(context, message, R.drawable.share);
        this.items = items;
        this.owner = parent;
        this.callback = callback;
    }

    @Override
    public void doInBackground() {
        int count = items.size();
        byte[] buffer = new byte[65536];
        for (int i = 0; i < count && !isCancelled(); i++) {
            AppInfo2 app = (AppInfo2) items.get(i);
            ApplicationInfo ai = app.appInfo != null ? app.appInfo : PackageUtils.getAppInfo(owner, app.packageName);
            String packageName = ai != null ? ai.packageName : app.packageName;
            updateProgress(count, app.label, i);
            FileEntry apk = null;
            if (ai != null) {
                apk = FileFactory.get(ai.sourceDir);
            } else {
                FileEntry folder = new BackupCatalog().findBackup(packageName);
                if (folder != null) apk = FileUtils.getChild(folder, packageName + ".apk");
            }
            if (apk == null || !apk.isPresent()) {
                continue;
            }
            FileEntry copy = FileFactory.get(Prefs.getDataPath(owner) + "/cache/" + packageName + ".apk");
            if (AppManagerState.copyFile(owner, apk, copy, this, buffer)) {
                uris.add(DocumentUtils.getUri(owner, new java.io.File(copy.getPath())));
            }
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!uris.isEmpty() && !owner.isFinishing()) {
            Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            intent.setType("application/vnd.android.package-archive");
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            owner.startActivity(Intent.createChooser(intent, owner.getString(R.string.text_share_using, owner.getString(R.string.app_name))));
        }
        if (callback != null) {
            callback.onComplete(true);
        }
    }
}
