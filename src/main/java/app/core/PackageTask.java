/*
 * Runs one of three root-backed package jobs as a progress-reporting background task, picked by
 * the constructor through mode: 0 deletes the magisk copies of listed apps and reinstalls apps
 * removed for user 0, 1 hands the work to a ShellCommand with an AppMoveTask, and 2 odexes or
 * deodexes selected apks while /system is mounted writable. doInBackground records problems in
 * failedItems and mount state in systemMounted; onPostExecute, and onCancelled for mode 1, read
 * both to report failures and then reload, refresh or dismiss the calling screen.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import ccc71.am.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import lib3c.lib3c_root;

public final class PackageTask extends AsyncTaskBase {
    /**
     * Fixed per constructor: 0 for the NamesHolder one, 1 for the StreamCursor one, 2 for the
     * OdexState one; every switch in the class branches on it.
     */
    public final int mode;
    /**
     * Input for the chosen mode, NamesHolder, StreamCursor or OdexState; each branch casts it
     * back, so mode and source must match.
     */
    public final Object source;
    /**
     * Holds AppInfo2 objects in mode 0 and display strings in mode 2, the apk file name with an
     * error appended for deodex failures; reportFailures receives the list and mode 1 checks it
     * for emptiness.
     */
    public final ArrayList failedItems = new ArrayList();
    /**
     * In mode 2 true only after /system was remounted writable, and onPostExecute shows a mount
     * toast when it stays false; mode 0 sets it when the module path does not start with /system.
     */
    public boolean systemMounted;

    /**
     * Mode 1: the cursor's key must be an AppActionsDialog, read again when the task ends or is
     * cancelled.
     */
    public PackageTask(StreamCursor cursor, Object context, String title) {
        super(context, title, R.drawable.move);
        this.mode = 1;
        this.source = cursor;
        this.systemMounted = false;
    }

    /**
     * Every mode casts to Void and calls the same overload, so the switch has no effect on the
     * outcome.
     */
    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                onPostExecute((Void) obj);
                return;
            case 1:
                onPostExecute((Void) obj);
                return;
            default:
                onPostExecute((Void) obj);
                return;
        }
    }

    @Override
    public final void doInBackground() {
        switch (this.mode) {
            case 0:
                // Mode 0: owner is the AppListFragment whose rows get refreshed, extra is the list
                // of AppInfo2 to process.
                NamesHolder module = (NamesHolder) this.source;
                AppListFragment appListFragment = (AppListFragment) module.owner;
                ArrayList apps = (ArrayList) module.extra;
                int i = 0;
                for (AppInfo2 app : (ArrayList<AppInfo2>) apps) {
                    int next = i + 1;
                    // Progress is the app label and its zero-based position, with next holding the
                    // following index.
                    updateProgress(apps.size(), app.label, i);
                    Context context = this.context;
                    // A NamesHolder is built per app; it serves only for detectMagisk calls, each
                    // made before NamesHolder.moduleDir is read.
                    NamesHolder magisk = new NamesHolder(context);
                    if (app.inMagisk) {
                        String path = app.apkPath;
                        // The apk path is resolved from appInfo once and cached on the app for
                        // later calls.
                        if (path == null) {
                            path = AppUtils.getApkPath(app.appInfo);
                            app.apkPath = path;
                        }
                        // An apk inside the app's private magisk folder maps to the module folder
                        // by swapping the prefix. For example, prefix + "/system/app/X.apk"
                        // becomes NamesHolder.moduleDir + "/system/app/X.apk".
                        String magiskPrefix = "/data/data/" + context.getPackageName() + "/magisk";
                        magisk.detectMagisk();
                        String modulePath = path.replace(magiskPrefix, NamesHolder.moduleDir);
                        // When the result starts with /system, path is rebuilt as the copy under
                        // the private magisk folder and the module copy as moduleDir plus that
                        // path; e.g. /system/app/X.apk gives .../magisk/system/app/X.apk and
                        // moduleDir/system/app/X.apk.
                        if (modulePath.startsWith("/system")) {
                            path = "/data/data/" + context.getPackageName() + "/magisk" + modulePath;
                            magisk.detectMagisk();
                            modulePath = NamesHolder.moduleDir.concat(modulePath);
                        } else {
                            // Otherwise systemMounted is set, which reportFailures later receives.
                            this.systemMounted = true;
                        }
                        // Both copies must go: && skips the module deletion when the first fails,
                        // and either failure lists the app instead of clearing inMagisk.
                        if (lib3c_root.rmFile(path, false) && lib3c_root.rmFile(modulePath, false)) {
                            app.inMagisk = false;
                            AppListFragment.fillBackupInfo(appListFragment, appListFragment, app);
                        } else {
                            this.failedItems.add(app);
                        }
                    }
                    if (app.removedForUser) {
                        // Reinstalls the package for user 0 through a root script built from
                        // PmCommand.prefix; an app can go through both steps and so be listed
                        // twice.
                        ArrayList output = lib3c_root.runScriptTimeout(PmCommand.prefix + "install-existing --user 0 " + app.packageName, true, 0);
                        // Null or empty output fails, as does output whose line picked by
                        // getFromEnd(1, ...) lacks "installed"; only success clears removedForUser
                        // and refreshes the row.
                        if (output == null || output.isEmpty() || !((String) ListUtil.getFromEnd(1, output)).contains("installed")) {
                            this.failedItems.add(app);
                        } else {
                            app.removedForUser = false;
                            AppListFragment.fillBackupInfo(appListFragment, appListFragment, app);
                        }
                    }
                    i = next;
                }
                return;
            case 1:
                // Mode 1 delegates entirely to ShellCommand.start with an AppMoveTask bound to
                // this task.
                new ShellCommand(null, true).start(new AppMoveTask(this, 0));
                return;
            default:
                // Mode 2: builds the apk path list, preferring ApplicationInfo and falling back to
                // apkPath; apps with neither are skipped.
                Context applicationContext = this.activity.getApplicationContext();
                ArrayList paths = new ArrayList();
                OdexState state = (OdexState) this.source;
                boolean fixPermissions = state.fixPermissions;
                boolean stripDex = state.stripDex;
                OdexDialogFragment odexDialogFragment = (OdexDialogFragment) state.fragment;
                int size = odexDialogFragment.selectedApps.size();
                for (int appIndex = 0; appIndex < size; appIndex++) {
                    AppInfo2 selected = (AppInfo2) odexDialogFragment.selectedApps.get(appIndex);
                    ApplicationInfo applicationInfo = selected.appInfo;
                    if (applicationInfo != null) {
                        paths.add(AppUtils.getApkPath(applicationInfo));
                    } else if (selected.apkPath != null) {
                        paths.add(selected.apkPath);
                    }
                }
                // The whole batch needs /system writable; if the remount fails nothing is
                // processed and onPostExecute shows the mount failure toast.
                this.systemMounted = lib3c_root.remountFs("/system", true);
                if (!this.systemMounted) {
                    return;
                }
                int count = paths.size();
                for (int pathIndex = 0; pathIndex < count; pathIndex++) {
                    // Cancellation is checked once per apk; break still reaches the read-only
                    // remount after the loop.
                    if (isCancelled()) {
                        break;
                    }
                    String apk = (String) paths.get(pathIndex);
                    updateProgress(count, apk, pathIndex);
                    // Permissions are fixed only when dex is kept and the name ends in .apk,
                    // case-insensitively under the default locale.
                    if (!stripDex && fixPermissions && apk.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                        PermissionHelper.fixPermissions(apk);
                    }
                    // odexMode creates or checks the apk's odex file; otherwise the else branch
                    // deodexes through PackageInstaller2.
                    if (state.odexMode) {
                        boolean success = false;
                        ZipArchive archive = new ZipArchive(apk, true);
                        // The archive is opened only to look up classes.dex and closed before any
                        // file work.
                        boolean hasDex = archive.findEntry("classes.dex") != null;
                        archive.close();
                        if (!hasDex) {
                            // Without classes.dex the apk counts as done only if its odex already
                            // exists: /system/app/X.apk checks /system/app/X.odex.
                            if (FileFactory.get(apk.substring(0, apk.length() - 3).concat("odex")).exists()) {
                                success = true;
                            } else {
                                Log.e("3c.odexer", "Cannot odex apk " + apk + " - no classes.dex");
                            }
                        } else {
                            // A null odex path leaves success false, so the apk is logged and
                            // listed as failed.
                            String odexFile = AppUtils.getOdexPath(apk);
                            if (odexFile != null) {
                                boolean recovered = true;
                                FileEntry odexEntry = FileFactory.get(odexFile);
                                // A non-empty existing odex is kept and goes straight to the size
                                // check; otherwise recovery starts.
                                if (!odexEntry.exists() || odexEntry.length() == 0) {
                                    // A missing parent directory goes through canAccessAsRoot and
                                    // then gets mode 755 before files are copied in.
                                    FileEntry parent = FileFactory.get(odexFile).getParentEntry();
                                    if (!parent.exists()) {
                                        ((FileBase) parent).canAccessAsRoot();
                                        lib3c_root.rootChmod(true, false, "755", parent.getPath());
                                    }
                                    String dexPath = AppUtils.getDexPath(apk);
                                    String odexPath = AppUtils.getOdexPath(apk);
                                    if (FileFactory.get(dexPath).exists()) {
                                        // Non-short-circuit & runs every copy and chmod even after
                                        // an earlier step fails, while still recording any failure
                                        // in recovered.
                                        recovered = lib3c_root.rootCopy(dexPath, odexFile, false) & lib3c_root.rootChmod(true, false, "644", odexFile);
                                        if (FileFactory.get(odexPath).exists()) {
                                            // The companion file is written next to the odex, with
                                            // .odex swapped for the dexDirName suffix.
                                            recovered = recovered & lib3c_root.rootCopy(odexPath, odexFile.replace(".odex", "." + AppUtils.dexDirName), false) & lib3c_root.rootChmod(true, false, "644", odexFile.replace(".odex", "." + AppUtils.dexDirName));
                                        }
                                        // Source files are deleted only after all copies succeed;
                                        // odexPath is kept when it equals the target, since
                                        // deleting it would remove the new odex.
                                        if (recovered) {
                                            lib3c_root.rmFile(dexPath, false);
                                            if (!odexPath.equals(odexFile)) {
                                                lib3c_root.rmFile(odexPath, false);
                                            }
                                        }
                                    } else {
                                        recovered = false;
                                    }
                                    // When copying fails, dex2oat reads the apk itself and writes
                                    // a cache-dir odex, which is copied to odexFile and set to
                                    // 644; both cache files are removed whatever the result.
                                    if (!recovered) {
                                        // Fall back to compiling the odex file from a cached copy of the apk
                                        String cachedApk = applicationContext.getCacheDir() + "/pkg.apk";
                                        String cachedOdex = applicationContext.getCacheDir() + "/pkg.odex";
                                        lib3c_root.rootCopy(apk, cachedApk, false);
                                        lib3c_root.runRootScript("dex2oat --dex-file=" + apk + " --oat-file=" + cachedOdex, true);
                                        recovered = lib3c_root.rootCopy(cachedOdex, odexFile, false) & lib3c_root.rootChmod(true, false, "644", odexFile);
                                        lib3c_root.rmFile(cachedOdex, false);
                                        lib3c_root.rmFile(cachedApk, false);
                                    }
                                    // A failed rebuild removes both the odex and its companion
                                    // file so no partial output stays behind.
                                    if (!recovered) {
                                        Log.w("3c.odexer", "Failed to recover odex file!");
                                        lib3c_root.rmFile(odexFile, false);
                                        lib3c_root.rmFile(odexFile.replace(".odex", "." + AppUtils.dexDirName), false);
                                    }
                                }
                                if (recovered) {
                                    // Recovery counts only if the odex exists and is non-empty; an
                                    // empty file is deleted with its companion and success stays
                                    // false.
                                    FileEntry result = FileFactory.get(odexFile);
                                    if (result.exists()) {
                                        if (result.length() == 0) {
                                            Log.w("3c.odexer", "Failed to recover odex file, size mismatch!");
                                            lib3c_root.rmFile(odexFile, false);
                                            lib3c_root.rmFile(odexFile.replace(".odex", "." + AppUtils.dexDirName), false);
                                        } else {
                                            success = true;
                                        }
                                    }
                                }
                            }
                            if (!success) {
                                Log.e("3c.odexer", "Failed to create odex file for " + apk);
                            }
                            // Stripping writes a dex-free copy of the apk to the cache and swaps
                            // it in only after a size-verified copy beside the original.
                            if (success && stripDex) {
                                ZipInputStream zipIn = null;
                                ZipOutputStream zipOut = null;
                                try {
                                    try {
                                        zipIn = new ZipInputStream(new FileInputStream(apk));
                                        zipOut = new ZipOutputStream(new FileOutputStream(applicationContext.getCacheDir() + "/pkg.apk"));
                                        byte[] buffer = new byte[10240];
                                        while (true) {
                                            // Entries named classes*.dex are dropped, e.g.
                                            // classes.dex and classes2.dex, while
                                            // assets/classes.txt is copied; directory entries get
                                            // no data.
                                            ZipEntry nextEntry = zipIn.getNextEntry();
                                            if (nextEntry == null) {
                                                break;
                                            } else if (!nextEntry.getName().startsWith("classes") || !nextEntry.getName().endsWith(".dex")) {
                                                zipOut.putNextEntry(nextEntry);
                                                if (!nextEntry.isDirectory()) {
                                                    while (true) {
                                                        // Data moves through a 10240-byte buffer until read
                                                        // returns -1.
                                                        int read = zipIn.read(buffer, 0, 10240);
                                                        if (read == -1) {
                                                            break;
                                                        }
                                                        zipOut.write(buffer, 0, read);
                                                    }
                                                }
                                                zipOut.closeEntry();
                                            }
                                        }
                                        // Streams are closed and nulled here so the cleanup blocks
                                        // below skip them.
                                        zipIn.close();
                                        zipIn = null;
                                        zipOut.close();
                                        zipOut = null;
                                        // The apk's filesystem must be remounted writable; failing
                                        // that, stripping is reported as failed.
                                        if (lib3c_root.remountFs(apk, true)) {
                                            FileEntry stripped = FileFactory.get(applicationContext.getCacheDir() + "/pkg.apk");
                                            // When getZacValue returns 1 for the stripped copy,
                                            // setZacValue produces pkg2.apk from it, which
                                            // replaces it for the remaining steps.
                                            if (lib3c_root.getZacValue(stripped.getPath()) == 1) {
                                                FileEntry converted = FileFactory.get(applicationContext.getCacheDir() + "/pkg2.apk");
                                                lib3c_root.setZacValue(stripped.getPath(), converted.getPath());
                                                lib3c_root.rmFile(stripped.getPath(), false);
                                                stripped = converted;
                                            }
                                            // The copy goes to pkg.tmp in the apk's own directory
                                            // first, and the original is replaced only when that
                                            // copy exists with a matching length.
                                            FileEntry temp = FileFactory.get(FileFactory.get(apk).getParent() + "/pkg.tmp");
                                            lib3c_root.rootCopy(stripped.getPath(), temp.getPath(), false);
                                            if (!temp.exists() || temp.length() != stripped.length()) {
                                                Log.e("3c.odexer", "Failed to copy new file from " + stripped.getAbsolutePath() + " to " + temp.getAbsolutePath());
                                                lib3c_root.rmFile(stripped.getPath(), false);
                                                lib3c_root.remountFs(apk, false);
                                                success = false;
                                            } else {
                                                // Replace order: delete the original, move the temp
                                                // file in, set 644, drop the cache copy, remount
                                                // read-only.
                                                lib3c_root.rmFile(apk, false);
                                                lib3c_root.moveFile(temp.getPath(), apk);
                                                lib3c_root.rootChmod(true, false, "644", apk);
                                                lib3c_root.rmFile(stripped.getPath(), false);
                                                lib3c_root.remountFs(apk, false);
                                                success = true;
                                            }
                                            if (zipIn != null) {
                                                try {
                                                    zipIn.close();
                                                } catch (IOException e) {
                                                }
                                            }
                                            if (zipOut != null) {
                                                try {
                                                    zipOut.close();
                                                } catch (IOException e) {
                                                }
                                            }
                                        } else {
                                            Log.e("3c.odexer", "Failed to mount /system RW");
                                            success = false;
                                            if (zipIn != null) {
                                                try {
                                                    zipIn.close();
                                                } catch (IOException e) {
                                                }
                                            }
                                            if (zipOut != null) {
                                                try {
                                                    zipOut.close();
                                                } catch (IOException e) {
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception while stripping is logged, marks the apk
                                        // failed and closes whatever stream is still open.
                                        Log.e("3c.odexer", "Failed remove classes.dex from apk " + apk, e);
                                        success = false;
                                        if (zipIn != null) {
                                            try {
                                                zipIn.close();
                                            } catch (IOException closeError) {
                                            }
                                        }
                                        if (zipOut != null) {
                                            try {
                                                zipOut.close();
                                            } catch (IOException closeError) {
                                            }
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    // Any other throwable closes the streams here and is rethrown.
                                    if (zipIn != null) {
                                        try {
                                            zipIn.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                    if (zipOut != null) {
                                        try {
                                            zipOut.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                    throw throwable;
                                }
                            }
                        }
                        if (!success) {
                            // Failed odex apks are listed by file name only.
                            this.failedItems.add(new File(apk).getName());
                            if (!this.systemMounted) {
                                return;
                            }
                        }
                    } else {
                        // deodex returns null on success and an error message otherwise, listed as
                        // e.g. X.apk - <message>.
                        String error = PackageInstaller2.deodex(applicationContext, apk, stripDex, fixPermissions);
                        if (!(error == null)) {
                            this.failedItems.add(new File(apk).getName() + " - " + error);
                            if (!this.systemMounted) {
                                return;
                            }
                        } else {
                            continue;
                        }
                    }
                }
                // /system is remounted read-only after the loop, including after a cancellation
                // break.
                lib3c_root.remountFs("/system", false);
                return;
        }
    }

    /**
     * Mode 1 reports like a normal finish even when cancelled; other modes only run the base
     * cancellation.
     */
    @Override
    public void onCancelled() {
        switch (this.mode) {
            case 1:
                super.onCancelled();
                reportFailures(this.failedItems, this.systemMounted);
                AppActionsDialog backupState = (AppActionsDialog) ((StreamCursor) this.source).key;
                ProgressListener progressListener = backupState.dismissCallback;
                if (progressListener != null) {
                    // refresh gets true exactly when nothing failed, then onDismiss is called on
                    // the same callback field.
                    progressListener.refresh(this.failedItems.isEmpty());
                }
                ProgressListener dismissListener = backupState.dismissCallback;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(result);
                // After reporting, the owning fragment reloads its app list through loadApps.
                reportFailures(this.failedItems, this.systemMounted);
                AppListFragment listFragment = (AppListFragment) ((NamesHolder) this.source).owner;
                listFragment.loadApps(false, true, false, null);
                return;
            case 1:
                super.onPostExecute(result);
                reportFailures(this.failedItems, this.systemMounted);
                AppActionsDialog backupState = (AppActionsDialog) ((StreamCursor) this.source).key;
                ProgressListener progressListener = backupState.dismissCallback;
                if (progressListener != null) {
                    progressListener.refresh(this.failedItems.isEmpty());
                }
                ProgressListener dismissListener = backupState.dismissCallback;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            default:
                super.onPostExecute(result);
                // Mode 2 stops at a toast when /system was never writable, since no apk was
                // processed.
                if (!this.systemMounted) {
                    UiUtils.showToast(this.activity, R.string.text_mount_system_fail);
                    return;
                }
                reportFailures(this.failedItems, false);
                // The reboot prompt appears only when every apk succeeded and the activity is
                // still usable; otherwise the fragment's refresh listener, if set, gets false.
                if (this.failedItems.size() != 0 || this.activity == null || this.activity.isFinishing()) {
                    OdexDialogFragment odexDialogFragment = (OdexDialogFragment) ((OdexState) this.source).fragment;
                    Refreshable refreshListener = odexDialogFragment.refreshListener;
                    if (refreshListener != null) {
                        refreshListener.refresh(false);
                        return;
                    }
                    return;
                }
                Context applicationContext = this.activity.getApplicationContext();
                AlertBuilder builder = new AlertBuilder(this.activity);
                builder.setMessage(R.string.text_all_succeeded_reboot);
                builder.setIcon(R.drawable.clear);
                builder.setPositiveButton(17039370, null);
                // The reboot-titled negative button is wired to DialogClickHandler with the
                // application context.
                builder.setNegativeButton(R.string.easy_reboot_title, new DialogClickHandler(4, applicationContext));
                builder.show();
                return;
        }
    }

    public PackageTask(OdexState state, Object context, int titleRes) {
        // Mode 2: the title comes from a string resource, so context must be a Context;
        // systemMounted stays false until doInBackground sets it.
        super(context, ((Context) context).getString(titleRes), R.drawable.widget_label_clear, false, true);
        this.mode = 2;
        this.source = state;
    }

    public PackageTask(NamesHolder module, androidx.fragment.app.FragmentActivity activity, String title) {
        // Mode 0: the module's owner and extra must be the AppListFragment and the app list read
        // in doInBackground.
        super(activity, title, R.drawable.move);
        this.mode = 0;
        this.source = module;
        this.systemMounted = false;
    }
}
