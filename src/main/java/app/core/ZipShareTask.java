/*
 * Packs backup files of the selected apps into one zip in the data path's cache folder, then
 * shares it. When backupData is set, doInBackground first backs each app up. It then finds the
 * app's backup folder through BackupCatalog, picks the first backup root holding it or else the
 * second, and collects file paths chosen by shareType. Each collected file that exists is streamed
 * into the zip with per-file progress. onPostExecute passes zipUri to the share helper, clears the
 * items list and signals the callback, which cancelling also does.
 */
package app.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import ccc71.am.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipShareTask extends AsyncTaskBase {
    public final ArrayList items;
    public final boolean backupData;
    public final Activity owner;
    public final int shareType;
    public final ProgressListener callback;
    /**
     * Fixed at construction from items.size(); the loops and the single-app naming and sharing
     * checks use it rather than the list's live size.
     */
    public final int count;
    public Uri zipUri;

    public ZipShareTask(Activity context, String message, ArrayList items, boolean backupData, Activity parent, int type, ProgressListener callback) {
        super(context, message, R.drawable.share);
        this.items = items;
        this.backupData = backupData;
        this.owner = parent;
        this.shareType = type;
        this.callback = callback;
        this.count = items.size();
        this.zipUri = null;
    }

    @Override
    public final void doInBackground() {
        // Backup roots: index 0 is always tried first, and index 1 is only read when the array has
        // more than one entry.
        String[] extSdBackupParent = Prefs.getBackupPaths();
        ZipOutputStream zos = null;
        BufferedInputStream bis = null;
        try {
            int i;
            ArrayList items = new ArrayList();
            for (i = 0; i < this.count; i++) {
                // Cancellation is checked only while collecting; once zipping starts it runs to
                // the end.
                if (isCancelled()) {
                    return;
                }
                AppInfo2 app = (AppInfo2) this.items.get(i);
                // An entry may arrive with only appInfo; copying its package name here lets the
                // path building below work.
                if (app.packageName == null && app.appInfo != null) {
                    app.packageName = app.appInfo.packageName;
                }
                if (this.backupData) {
                    if (app.appInfo != null) {
                        updateProgress(this.count, this.owner.getString(R.string.title_backup_apps) + " " + app.appInfo.packageName, i);
                        AppOperations.backupApp(this.owner, app.appInfo);
                    } else {
                        updateProgress(this.count, this.owner.getString(R.string.title_backup_apps) + " " + app.packageName, i);
                        ApplicationInfo info = PackageUtils.getAppInfo(this.owner, app.packageName);
                        // A package that can't be looked up is not backed up, but any existing
                        // backup of it is still searched for below.
                        if (info != null) {
                            AppOperations.backupApp(this.owner, info);
                        }
                    }
                }
                FileEntry folder = new BackupCatalog().findBackup(app.packageName);
                // Apps with no backup folder add no files, so the zip can end up with no entries.
                if (folder != null) {
                    String baseDir;
                    // Example: with roots /r0 and /r1 and folder F, /r0/com.x/F is used if
                    // present, otherwise /r1/com.x/F when a second root exists.
                    if (FileFactory.get(extSdBackupParent[0] + "/" + app.packageName + "/" + folder.getName()).isPresent()) {
                        baseDir = extSdBackupParent[0];
                    } else if (extSdBackupParent.length > 1) {
                        baseDir = extSdBackupParent[1];
                    } else {
                        baseDir = "";
                    }
                    String path = baseDir + "/" + app.packageName + "/" + folder.getName();
                    // Type 2 shares only the package's data zip, from the latest data/<id>/<time>
                    // folder as the backup writes it. Every other type shares the apk, info.txt
                    // and expansions.zip.
                    switch(this.shareType) {
                        case 1:
                            items.add(path + "/" + app.packageName + ".apk");
                            items.add(path + "/info.txt");
                            items.add(path + "/expansions.zip");
                            break;
                        case 2:
                            String data = path + "/data/" + BackupCatalog.getBackupId(this.owner);
                            String[] times = FileFactory.get(data).listNames();
                            Arrays.sort(times);
                            items.add(data + "/" + (times.length > 0 ? times[times.length - 1] : "") + "/" + app.packageName + ".zip");
                            break;
                        default:
                            items.add(path + "/" + app.packageName + ".apk");
                            items.add(path + "/info.txt");
                            items.add(path + "/expansions.zip");
                            break;
                    }
                }
            }
            String zipName;
            // One app yields a zip named after its package, such as com.x.zip; several apps share
            // at_share.zip.
            if (this.count == 1) {
                zipName = ((AppInfo2) this.items.get(0)).packageName + ".zip";
            } else {
                zipName = "at_share.zip";
            }
            FileEntry ziped = FileFactory.get(Prefs.getDataPath(this.owner) + "/cache/" + zipName);
            zos = new ZipOutputStream(new BufferedOutputStream(ziped.openOutput(), 10240));
            byte[] buffer = new byte[10240];
            for (i = 0; i < items.size(); i++) {
                String current = (String) items.get(i);
                FileEntry file = FileFactory.get(current);
                // Listed files that don't exist, such as an expansions.zip for an app without one,
                // are skipped without a zip entry.
                if (!file.isPresent()) {
                    continue;
                }
                long progress = 0;
                long fileLen = file.length();
                // Each file restarts the byte progress and reports its index among all collected
                // paths.
                updateProgress(100, file.getDisplayName(), 0);
                reportStep(items.size(), null, i);
                bis = new BufferedInputStream(file.openInput(), 10240);
                // entries are stored relative to the backup root they came from
                int prefixLen = 0;
                // Example: root /r0 and file /r0/com.x/F/com.x.apk give entry /com.x/F/com.x.apk;
                // a path outside /r0 has the second root's length cut whenever a second root
                // exists.
                if (file.getPath().startsWith(extSdBackupParent[0])) {
                    prefixLen = extSdBackupParent[0].length();
                } else if (extSdBackupParent.length > 1) {
                    prefixLen = extSdBackupParent[1].length();
                }
                String name = current.substring(prefixLen);
                zos.putNextEntry(new ZipEntry(name));
                while (true) {
                    int read = bis.read(buffer, 0, 10240);
                    if (read == -1) {
                        break;
                    }
                    progress += (long) read;
                    zos.write(buffer, 0, read);
                    // Files over 1048576 bytes report in KiB: a 5242880-byte file shows 10 of 5120
                    // after one full 10240-byte buffer, while smaller files report raw bytes.
                    if (fileLen > 1048576) {
                        this.type = 3;
                        updateProgress((int) (fileLen / 1024), file.getDisplayName(), (int) (progress / 1024));
                    } else {
                        this.type = 2;
                        updateProgress((int) fileLen, file.getDisplayName(), (int) progress);
                    }
                }
                zos.closeEntry();
                bis.close();
                // Nulling bis after closing keeps the error path from closing it a second time.
                bis = null;
            }
            zos.close();
            // zipUri is set only after the whole zip is written, so any exception leaves it null.
            this.zipUri = ziped.toUri();
        } catch (Exception e) {
            // Errors end the task quietly: they are logged and both streams are closed, ignoring
            // close failures.
            Log.e("3c.app.am", "Failed to prepare ZIP file", e);
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e2) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        if (this.callback != null) {
            // The callback gets onComplete(true) on cancellation just as on success.
            this.callback.onComplete(true);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        onPostExecute((Void) result);
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A single app is shared with its label and a title from text_share_using filled with
        // app_name; several apps pass nulls for both.
        if (this.count == 1) {
            String label = ((AppInfo2) this.items.get(0)).label;
            Exceptions.shareFile(this.owner, this.zipUri, label, this.owner.getString(R.string.text_share_using, new Object[]{this.owner.getString(R.string.app_name)}));
        } else {
            Exceptions.shareFile(this.owner, this.zipUri, null, null);
        }
        // This clears the same list the caller passed in, once shareFile returns.
        this.items.clear();
        if (this.callback != null) {
            this.callback.onComplete(true);
        }
    }
}
