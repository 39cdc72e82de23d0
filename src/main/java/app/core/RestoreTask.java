/*
 * Restores backed-up apps one by one on a background task: for each entry it resolves the
 * backed-up APK, copies it into a local cache when it is not on local storage, installs it, waits
 * for the outcome, and then restores expansion files, data and stored component and notification
 * settings. A single APK is installed through processProgress, which launches the system installer
 * for the shared apkPath field. A split bundle is written into a PackageInstaller session
 * directly. Failures collect in two parallel lists that onPostExecute joins into one report before
 * updating version fields and notifying the listener.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.Fragment;

import ccc71.am.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib3c.lib3c_root;

public final class RestoreTask extends AsyncTaskBase {
    /**
     * Reordered in place by doInBackground, which moves this app's own entry to the end so it is
     * restored last.
     */
    public final ArrayList<AppInfo2> items;
    /**
     * Size captured at construction; the restore loop and the self-detection check use it rather
     * than the live list size.
     */
    public final int itemCount;
    public final String backupDir;
    /**
     * When set, expected as "<versionCode>_<versionName>", which onPostExecute parses into the
     * entries' version fields.
     */
    public final String restoreMode;
    public final boolean restoreData;
    public final String expansionDir;
    public final ProgressListener listener;

    /**
     * Kept index-aligned with errorMessages: every failure path adds to both lists together, and
     * onPostExecute pairs them by position.
     */
    public final ArrayList<AppInfo2> failedItems = new ArrayList<>();
    public final ArrayList<String> errorMessages = new ArrayList<>();
    public boolean isBundle;
    /**
     * Set per entry by doInBackground and read by processProgress, so it must hold the current
     * entry's APK path before the installer is launched.
     */
    public String apkPath;

    public RestoreTask(Fragment parent, String title, ArrayList<AppInfo2> items, String backupDir, String restoreMode, boolean restoreData, String expansionDir, ProgressListener listener) {
        super(parent, title, R.drawable.restore);
        this.items          = items;
        this.backupDir      = backupDir;
        this.restoreMode    = restoreMode;
        this.restoreData    = restoreData;
        this.expansionDir   = expansionDir;
        this.listener       = listener;
        this.itemCount      = items.size();
    }

    @Override
    public final void showPrompt(Activity activity, Object entry) {
        // Shows a confirmation dialog with the restore prompt and routes the answer back to this
        // task through the callback adapter.
        new AlertDialogHelper(activity, 10, R.string.text_restore_me,
                new CallbackAdapter(15, this));
    }

    @Override
    public final void processProgress(Object... passback) {
        // Builds an ACTION_INSTALL_PACKAGE intent for apkPath, with read permission granted on the
        // content URI and a result requested, so the installer can read the file and report back.
        File restoredApk;
        try {
            restoredApk = new File(apkPath);
            Uri restoredUri = DocumentUtils.getUri(context, restoredApk);
            Intent resultIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            resultIntent.setDataAndType(restoredUri, "application/vnd.android.package-archive");
            resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            resultIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            if (activity != null) {
                activity.startActivityForResult(resultIntent, 1010);
            } else {
                // Without an activity nothing can be launched, so the result is set to false; this
                // lets the wait loop in doInBackground stop instead of polling.
                ActionHelper.result = false;
                Log.e("3c.app.am", "Cannot launch installer for " + apkPath + " - NO ACTIVITY");
            }
        }
        catch (Exception e) {
            Log.e("3c.app.am", "Failed to launch installer for " + apkPath, e);
            // The failed entry is expected as the first passback argument; without it the failure
            // is only logged and flagged through ActionHelper.result.
            if (passback != null && passback.length > 0 && passback[0] != null) {
                AppInfo2 entry = (AppInfo2) passback[0];
                failedItems.add(entry);
                String error = entry.label + ": " + e.getLocalizedMessage();
                errorMessages.add(error);
            }
            ActionHelper.result = false;
        }
    }

    @Override
    public final void doInBackground() {
        started = true;
        // This app's own package name, used to find and defer restoring the running app itself.
        String compareString = context.getApplicationInfo().packageName;
        File extCacheDir = context.getExternalFilesDir("cache");
        // getExternalFilesDir returns null when external storage is unavailable, so the cache
        // falls back to a "cache" folder under the app's data directory.
        if (extCacheDir == null) {
            extCacheDir = new File(FileUtils.joinPath(context.getApplicationInfo().dataDir,"cache"));
        }
        // Move this app to the end of the list
        boolean didRestoreCurrentApp = false;
        // Stops at the first match; removing and re-adding leaves the list size unchanged, so
        // itemCount still covers every entry.
        for (int i = 0; !didRestoreCurrentApp && i < itemCount; i++) {
            AppInfo2 entry = items.get(i);
            if (entry.packageName.equals(compareString)) {
                didRestoreCurrentApp = true;
                items.remove(i);
                items.add(entry);
            }
        }
        CacheAccessChecker cacheChecker = new CacheAccessChecker(context);
        String[] dirsToCheck = cacheChecker.getStorageDirs();
        int count = itemCount;
        for (int index = 0; index < count && !isCancelled(); ++index) {
            AppInfo2 entry = items.get(index);
            String packageName = entry.packageName;

            // True only for the last position, and only when the reordering above actually moved
            // this app there.
            boolean isMe = didRestoreCurrentApp && index==itemCount-1 && packageName.equals(compareString);
            // Report progress.
            updateProgress(count, entry.label, index);

            // Set backup APK.
            apkPath = entry.sourcePath;
            // With one item the backup file keeps its original name, e.g. source
            // "/data/app/x/base.apk" and backupDir "/b" give "/b/base.apk"; with several items it
            // becomes "/b/<packageName>.apk".
            if (count == 1 && backupDir != null && apkPath != null) {
                apkPath = FileUtils.joinPath(backupDir, FileFactory.get(apkPath).getName());
            } else if (backupDir != null) {
                apkPath = FileUtils.joinPath(backupDir, entry.packageName + ".apk");
            }
            if (apkPath == null) {
                errorMessages.add(entry.label + ": " + context.getString(R.string.text_op_failed));
                failedItems.add(entry);
                continue;
            }
            isBundle = entry.isBundle;
            FileBase apkFile = FileFactory.get(apkPath);
            // Keeps the backup location even if apkFile is later replaced by a cached copy;
            // expansion and data restore below look next to this original file.
            FileBase backupApkFile = apkFile;

            if (isMe) {
                // Ask user for confirmation.
                Object response = confirmRestore(packageName);
                // A missing or negative answer skips this entry without recording it as a failure.
                if (response == null || !(Boolean)response)
                    continue;

                // Restoring this app itself
                if (restoreData && expansionDir != null) {
                    InstallRequest install = new InstallRequest();
                    install.packageName = packageName;
                    install.versionTag = restoreMode;
                    install.dataPath = expansionDir;
                    install.type = 5;
                    install.restoreData = true;
                    AppOperations.restoreInstall(activity, install, this);
                }
            }

            // Copy the APK locally when it isn't on local storage.
            FileEntry sdcardApk = null;
            // Copies when the file is not a local path, is accessed through the Storage Access
            // Framework, or lies outside all the storage directories returned by the checker.
            if (!apkFile.isLocalPath() || apkFile instanceof SafFile || !apkFile.isLocalFile(dirsToCheck)) {
                if (entry.isBundle) {
                    // For a bundle, we cannot restore it directly, so we copy it locally first
                    FileEntry parent = (FileBase) apkFile.getParent();
                    // Only files ending in ".apk" from the backup folder are kept as bundle parts.
                    FileEntry[] files = parent.listFiles(null);

                    String[] filenames;
                    if (files != null) {
                        ArrayList<FileEntry> fileslist = new ArrayList<>();
                        for (FileEntry file : files) {
                            if (file.getName().toLowerCase().endsWith(".apk"))
                                fileslist.add(file);
                        }
                        filenames = new String[fileslist.size()];
                        for (int i = 0; i < filenames.length; i++) {
                            filenames[i] = fileslist.get(i).getName();
                        }
                    }
                    else {
                        filenames = new String[0];
                    }

                    String localPath = FileUtils.joinPath(extCacheDir.getPath(), entry.packageName);
                    sdcardApk = FileFactory.get(localPath);
                    lib3c_root.makeDir(localPath);

                    // For bundle, we only want to extract/copy the APK needed for the arch
                    String arch = AndroidUtils.getAbi();
                    // Normalises the ABI to the split naming, e.g. "arm64-v8a" becomes
                    // "arm64_v8a".
                    arch = arch.replace("-", "_");
                    FileBase localApk = null;
                    for (String name : filenames) {
                        int t = name.indexOf(".arm");
                        if (t == -1) t = name.indexOf(".mips");
                        if (t == -1) t = name.indexOf(".x86");
                        // A part with no ".arm", ".mips" or ".x86" marker is copied
                        // unconditionally; only architecture-tagged parts go through this filter.
                        if (t != -1 && !name.contains(arch)) {
                            // we have a mismatch
                            if (!arch.contains("64") ||(
                                !((arch.contains("arm") && name.contains("arm")) ||
                                (arch.contains("mips") && name.contains("mips")) ||
                                (arch.contains("x86") && name.contains("x86")))
                            )) {
                                // Skipped when the device is 32-bit, or when it is 64-bit and the
                                // part is for another family; e.g. on "armeabi_v7a" a part named
                                // "config.arm64_v8a.apk" is dropped.
                                continue;
                            }

                            // We could be a 64 bits arch with a 32 bits APK : we ignore if 64 bits APK also available
                            boolean ignore = false;
                            // A 64-bit device still accepts a 32-bit part of its own family, but
                            // only if no part in the folder carries the 64-bit marker; e.g. on
                            // "arm64_v8a", "config.armeabi_v7a.apk" is dropped when any name
                            // contains "v8a".
                            for (String name2 : filenames) {
                                if ((arch.contains("arm") && name2.contains("v8a")) ||
                                    (arch.contains("mips") && name2.contains("mips_64")) ||
                                    (arch.contains("x86") && name2.contains("x86_64"))) {
                                    ignore = true;
                                    break;
                                }
                            }
                            if (ignore) {
                                continue;
                            }
                        }

                        localApk = FileUtils.getChild(localPath, name);

                        FileBase bundleApk = FileUtils.getChild(parent.getPath(), name);
                        // Copies with a 1 MiB buffer, then makes the copy world-readable (644) so
                        // the installer can read it.
                        AppManagerState.copyFile(context, bundleApk, localApk, this, new byte[1048576]);
                        lib3c_root.rootChmod(lib3c_root.rootReady, false, "644", localApk.getPath());
                    }

                    // Use the local copies if any APK was copied, else nothing to delete
                    if (localApk != null) {
                        // apkPath now points at the per-package cache folder, and apkFile at the
                        // last copied part, so its parent is that same folder.
                        apkPath = localApk.getParentPath();
                        apkFile = localApk;
                    } else {
                        // Nothing was copied, so there is no local copy to delete later; the
                        // bundle is then installed from its original folder.
                        sdcardApk = null;
                    }
                } else {
                    // Copy the single APK to the local cache.
                    sdcardApk = FileFactory.get(FileUtils.joinPath(extCacheDir.getPath(), apkFile.getName()));
                    AppManagerState.copyFile(context, apkFile, sdcardApk, this, new byte[1048576]);
                    lib3c_root.rootChmod(lib3c_root.rootReady, false, "644", sdcardApk.getPath());
                    // The single APK is installed from the cached copy, which is deleted after the
                    // install attempt.
                    apkPath = sdcardApk.getPath();
                }
            }

            // Reset the install result.
            ActionHelper.result = null;
            // null means "no outcome yet"; the installer path or the session code below sets it to
            // false on failure, and the wait loop then stops.
            if (!isBundle) {
                // Install the single APK.
                reportProgress(entry);
            }
            else {
                // Restoring bundle APK : we rely on the split restore
                apkPath = apkFile.getParentPath();

                // Get the file list once again
                File fPath = new File(apkPath);
                // For a cached bundle this lists the cache folder; otherwise it lists the original
                // backup folder.
                File[] files = fPath.listFiles(new FileListFilter(0));

                // Nothing to install: mark as failed
                if (files == null || files.length == 0) {
                    ActionHelper.result = false;
                } else {
                    String[] arrPath = new String[files.length];
                    for (int i = 0; i < arrPath.length; i++)
                        arrPath[i] = files[i].getPath();

                    try {
                        // Create map of APK name -> Length of APK
                        int nCount = files.length;
                        SessionManager sessionManager = new SessionManager();
                        sessionManager.first = context;
                        sessionManager.second = context.getPackageManager().getPackageInstaller();

                        final HashMap<String, Long> apkInfos = new HashMap<>();
                        final HashMap<String, String> apkPaths = new HashMap<>();
                        // Total of all part sizes, passed to setSize; e.g. a 20 MB base plus a 5
                        // MB split gives 25 MB.
                        long packageSize = 0;
                        boolean listFailed = false;
                        for (int i = 0; i < nCount; i++) {
                            try {
                                String iPath = arrPath[i];
                                File f = new File(iPath);
                                if (f.isFile()) {
                                    apkInfos.put(f.getName(), f.length());
                                    apkPaths.put(f.getName(), iPath);
                                    packageSize += f.length();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listFailed = true;
                                break;
                            }
                        }

                        // No session when the file list could not be read
                        if (!listFailed) {
                            // Create a session
                            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                            params.setSize(packageSize);

                            int sessionId;
                            try {
                                sessionId = ((PackageInstaller) sessionManager.second).createSession(params);
                            } catch (IOException e) {
                                Log.e("3c.app.am", "failed to create session", e);
                                // Rethrown so the outer catch marks the whole bundle install as
                                // failed.
                                throw e;
                            }

                            // Write the files to the session
                            for (Map.Entry<String, Long> entry1 : apkInfos.entrySet()) {
                                long length = entry1.getValue();
                                // Each part is streamed into the session under its file name with
                                // its exact byte length.
                                sessionManager.writeApk(sessionId, entry1.getKey(), apkPaths.get(entry1.getKey()), length);
                            }

                            // Commit the session
                            sessionManager.doCommitSession(sessionId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ActionHelper.result = false;
                    }
                }
            }

            // Wait for an install result, cancellation or the package to appear
            while (ActionHelper.result == null && !isCancelled() && PackageUtils.getAppInfo(context, entry.packageName) == null) {
                SystemClock.sleep(100);
            }

            // Action failed.
            Boolean result = ActionHelper.result;
            // The contains check avoids recording an entry twice when processProgress has already
            // added it as a failed launch.
            if (result != null && !result && !failedItems.contains(entry)) {
                String error = entry.label + ": " + context.getString(R.string.text_op_failed);
                errorMessages.add(error);
                failedItems.add(entry);
            }

            // Delete the local copies
            if (sdcardApk != null) DocumentUtils.delete(sdcardApk);

            // The following steps run only if the package is now known to the package manager.
            if (PackageUtils.getAppInfo(context, packageName) != null) {
                FileEntry expansionFile = FileUtils.getChild(backupApkFile.getParentPath(), "expansions.zip");
                if (expansionFile.exists()) {
                    // Extracts the backed-up expansion archive into the external storage
                    // "Android/obb/" folder, then deletes the archive from the backup folder.
                    DocumentUtils.restoreZip(context, FileUtils.joinPath(backupApkFile.getParentPath(), "expansions.zip"), FileUtils.joinPath(CacheAccessChecker.getExternalStorage(context).getPath(), "Android/obb/"), this);
                    expansionFile.delete();
                }

                // Restore data
                if (restoreData) {
                    ActionHelper.restoreExtraData(context, backupApkFile.getParentPath(), this);
                    // Strips a trailing ".apk", e.g. "com.foo.apk" becomes "com.foo"; the private
                    // data zip is restored only when that name is this app's own package.
                    String baseName = backupApkFile.getName().replaceAll("\\.apk$", "");
                    if (baseName.equals(context.getPackageName()) ) {
                        FileEntry dataApk = FileFactory.get(
                            FileUtils.joinPath(expansionDir != null ? expansionDir : backupApkFile.getParentPath(), baseName + ".zip"));
                        if (dataApk.exists()) {
                            // Opens the app's data folder (777) for the extraction and sets it
                            // back to 700 afterwards; the zip is read from expansionDir when set,
                            // otherwise from the backup folder.
                            lib3c_root.rootChmod(true, false, "777", "/data/data/" + baseName);
                            DocumentUtils.restoreZip(context, dataApk.getPath(), "/data/data/", this);
                            lib3c_root.rootChmod(true, false, "700", "/data/data/" + baseName);
                        }
                    }
                }

                // When this preference is on, each component name stored for the package in the
                // settings database is disabled again unless it is already disabled.
                boolean disable = Prefs.getPrefs().getBoolean(context.getString(R.string.PREFSKEY_APP_EVENT), false);
                if (disable) {
                    SettingsDatabase db = new SettingsDatabase(context, new CacheConfig(12));
                    String[] favorites = db.getFavorites(packageName);
                    db.close();
                    for (String favorite : favorites) {
                        if (!PackageUtils.isComponentDisabled(context, packageName, favorite)) {
                            PackageUtils.disableComponents(packageName, favorite);
                        }
                    }
                }
                if (Prefs.getPrefs().getBoolean(context.getString(R.string.PREFSKEY_APP_NOTIFICATION), false)) {
                    SettingsDatabase db = new SettingsDatabase(context, new CacheConfig(12));
                    // When a relink record exists for the package, its notifications are disabled
                    // again after the reinstall.
                    boolean hasRelink = db.hasRelink(packageName);
                    db.close();
                    if (hasRelink) {
                        AppOperations relinked = new AppOperations();
                        relinked.setNotifEnabled(context, packageName, false);
                    }
                }
            }
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // A cancelled restore is always reported to the listener as unsuccessful.
        listener.onFinished(false);
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Show failure details.
        ArrayList<String> failedList = new ArrayList<>(failedItems.size());
        for (int i = 0, count = failedItems.size(); i < count; ++i)
            failedList.add(failedItems.get(i).label + " - " + errorMessages.get(i));
        reportFailures(failedList, false);

        // Update entries after restore.
        ArrayList<AppInfo2> itemsList = items;
        for (int i = 0, count = itemsList.size(); i < count; ++i) {
            AppInfo2 entry = itemsList.get(i);
            // Only entries that did not fail get their displayed version updated to match what was
            // restored.
            if (!failedItems.contains(entry)) {
                if (restoreMode != null) {
                    int index = restoreMode.indexOf('_');
                    if (index != -1) {
                        // E.g. restoreMode "42_1.2" gives versionCode 42, versionName "1.2" and
                        // versionDiff equal to the backup version code minus 42; a value without
                        // '_' leaves the entry unchanged.
                        entry.versionCode = Integer.parseInt(restoreMode.substring(0, index));
                        entry.versionName = restoreMode.substring(index + 1);
                        entry.versionDiff = entry.backupVersionCode - entry.versionCode;
                    }
                } else {
                    // Without a restore mode the backed-up version is taken as installed, so the
                    // difference becomes 0.
                    entry.versionCode = entry.backupVersionCode;
                    entry.versionName = entry.backupVersionName;
                    entry.versionDiff = 0;
                }
            }
        }

        // Invoke listener with success status.
        listener.onFinished(failedItems.size() == 0);
    }
}
