/*
 * Runs one of six background jobs on an AsyncTaskBase, chosen by the type code each constructor
 * sets (0 to 5) and fed by the object kept in target, which every method casts back according to
 * type. doInBackground does the work: relinking and backing up apps, resetting components, xposed
 * lists and blocked permissions, deleting backup files, restoring vendor system apps, re-enabling
 * components saved in app settings, or removing a fixed package. The overrides for prompts,
 * progress, cancellation and completion switch on the same code, so a job's UI follow-up must sit
 * under the same number as its work.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import lib3c.app.app_manager.services.app_installed_service;
import lib3c.controls.xposed.lib3c_blocked_apps;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.lib3c_root;
import lib3c.ui.install_helper.lib3c_install_helper;

public final class AppActionTask extends AsyncTaskBase {
    /**
     * The job input; its class depends on type, so every cast in the other methods must match the
     * constructor that set it.
     */
    public final Object target;
    /**
     * Job selector fixed at construction; type 5 has no case label in doInBackground and runs
     * under default there.
     */
    public final int type;

    /**
     * Type 0: the install task supplies the service used for strings, the relink list, the backup
     * list and the notification sink.
     */
    public AppActionTask(PackageInstallTask installTask, Object activity, String text) {
        super(activity, text, R.drawable.shortcut_appdrawer);
        this.type = 0;
        this.target = installTask;
    }

    /**
     * Type 1: the reset request carries the three reset switches and the holder with the app list
     * and a callback.
     */
    public AppActionTask(ResetRequest resetRequest, Object activity) {
        super(activity, R.string.text_resetting, R.drawable.widget_label_clear, false, true);
        this.type = 1;
        this.target = resetRequest;
    }

    /**
     * Type 2: the holder's owner leads to the backup controller and fragment, and its extra holds
     * the files to delete.
     */
    public AppActionTask(NamesHolder magiskModule, androidx.fragment.app.FragmentActivity activity, String text) {
        super(activity, text, R.drawable.exclude_active);
        this.type = 2;
        this.target = magiskModule;
    }

    public AppActionTask(EasyAppsFragment easyAppsFragment, androidx.fragment.app.FragmentActivity activity) {
        super(activity, R.string.text_boosting_apps, R.drawable.shortcut_cleaner, false, true);
        this.type = 3;
        this.target = easyAppsFragment;
    }

    public AppActionTask(AppEventsFragment appEventsFragment, androidx.fragment.app.FragmentActivity activity, String text) {
        super(activity, text, R.drawable.exclude_active);
        this.type = 4;
        this.target = appEventsFragment;
    }

    /**
     * Type 5: the install helper is both the target and the activity the task reports to.
     */
    public AppActionTask(lib3c_install_helper installHelper, lib3c_install_helper activity, String text) {
        super(activity, text, R.drawable.exclude_active, true, true);
        this.type = 5;
        this.target = installHelper;
    }

    /**
     * Starts installing the system helper for the install helper activity.
     */
    public static void installSystemPackageThread(boolean confirmed, lib3c_install_helper helper) {
        // Builds an InstallApkTask with no first argument and the helper as its activity, titled
        // by the install-apk string, and starts it through executeUI.
        new InstallApkTask(null, helper, helper.getString(R.string.title_install_apk)).executeUI();
    }

    /**
     * Each case reads its own input from target and returns when done; the (app, text) pairs
     * passed to reportProgress are the shape processProgress turns into install notifications for
     * type 0.
     */
    @Override
    public final void doInBackground() {
        switch (this.type) {
            // Relinks every app in the first list, then backs up every app in the second, sharing
            // one AppInfoDatabase that records backup info after each app and is closed only once
            // both loops end.
            case 0: {
                lib3c_root.checkRoot();
                AppInfoDatabase appListLoader = new AppInfoDatabase(this.context, 0);
                PackageInstallTask packageInstallTask = (PackageInstallTask) this.target;
                app_installed_service service = (app_installed_service) packageInstallTask.service;
                // The install task's activity field holds the relink list and its items field the
                // backup list; an empty list just skips its loop.
                ArrayList relinkList = (ArrayList) packageInstallTask.activity;
                int size = relinkList.size();
                ArrayList backupList = (ArrayList) packageInstallTask.items;
                int backupSize = backupList.size();
                for (int i = 0; i < size; i++) {
                    AppInfo2 appEntry = (AppInfo2) relinkList.get(i);
                    updateProgress(size, appEntry.label, i);
                    String packageName = appEntry.packageName;
                    Context context = this.context;
                    String installFlags = AppOperations.installFlags;
                    ApplicationInfo appInfo = PackageUtils.getAppInfo(context, packageName);
                    if (appInfo == null) {
                        Log.e("3c.app.am", "Failed to get application info!?");
                    }
                    // Relocation is called with false; the success flag of its result picks the
                    // success or failure text for this entry.
                    MoveResult relocateResult = AppOperations.relocateApp(context, appInfo, false);
                    appListLoader.updateBackupInfo(appEntry.appInfo);
                    StringBuilder sb = new StringBuilder();
                    // The message reads "<message> - <relink text> - <result text>". The message part is
                    // left out when the message is empty.
                    sb.append(appEntry.message.length() != 0 ? String.valueOf(appEntry.message) + " - " : "");
                    sb.append(service.getString(R.string.text_relink));
                    sb.append(" - ");
                    sb.append(service.getString(relocateResult.success ? R.string.text_op_success : R.string.text_op_failed));
                    // For an entry with message "Old" that relinks fine, the text is "Old - " plus
                    // the relink text, " - " and the success text; processProgress shows it as
                    // that app's install notification.
                    reportProgress(appEntry, sb.toString());
                }
                // The title changes only after all relinks, so the progress display names the
                // backup phase during the second loop.
                this.title = service.getString(R.string.title_backup_apps);
                for (int i = 0; i < backupSize; i++) {
                    AppInfo2 appEntry = (AppInfo2) backupList.get(i);
                    updateProgress(backupSize, appEntry.label, i);
                    // An exception is logged and reported as a failed backup, and the loop goes on
                    // with the next backup.
                    try {
                        MoveResult backupResult = AppOperations.backupApp(this.context, appEntry.appInfo);
                        appListLoader.updateBackupInfo(appEntry.appInfo);
                        StringBuilder sb = new StringBuilder();
                        sb.append(appEntry.message.length() != 0 ? String.valueOf(appEntry.message) + " - " : "");
                        sb.append(service.getString(R.string.text_backed_up));
                        sb.append(" - ");
                        sb.append(service.getString(backupResult.success ? R.string.text_op_success : R.string.text_op_failed));
                        reportProgress(appEntry, sb.toString());
                    } catch (Exception e) {
                        Log.e("3c.app.am", "Failed to backup " + appEntry.packageName, e);
                        reportProgress(appEntry, (appEntry.message.length() != 0 ? String.valueOf(appEntry.message) + " - " : "") + service.getString(R.string.text_backed_up) + " - " + service.getString(R.string.text_op_failed));
                    }
                }
                appListLoader.close();
                return;
            }
            // Resets the selected apps in up to three passes and counts one progress unit per app
            // per enabled pass, so progress ends at total.
            case 1: {
                ResetRequest resetRequest = (ResetRequest) this.target;
                boolean resetComponents = resetRequest.resetComponents;
                boolean resetXposed = resetRequest.resetXposed;
                boolean resetPermissions = resetRequest.resetPermissions;
                ResetHolder resetHolder = (ResetHolder) resetRequest.holder;
                int size = ((ResetData) resetHolder.data).apps.size();
                // Example: 10 apps with components and permissions chosen but not xposed give
                // total 10 × 2 = 20.
                int total = size * ((resetComponents ? 1 : 0) + (resetXposed ? 1 : 0) + (resetPermissions ? 1 : 0));
                updateProgress(total, null, 0);
                PackageManager packageManager = this.context.getPackageManager();
                // Filled for every app even when components are not reset, because the xposed pass
                // removes these names from its lists.
                String[] packageNames = new String[size];
                SettingsDatabase settingsDatabase = new SettingsDatabase(this.context, new CacheConfig(12));
                int progress = 0;
                for (int i = 0; i < size; i++) {
                    AppInfo2 appEntry = (AppInfo2) ((ResetData) resetHolder.data).apps.get(i);
                    packageNames[i] = appEntry.packageName;
                    if (resetComponents) {
                        try {
                            PackageUtils.enableComponents(packageNames[i], null);
                            // 513 is GET_ACTIVITIES with GET_DISABLED_COMPONENTS, so disabled
                            // activities are listed too; the later queries use 516, 520 and 514 to
                            // do the same for services, providers and receivers.
                            PackageInfo packageInfo = packageManager.getPackageInfo(appEntry.packageName, 513);
                            if (packageInfo.activities != null) {
                                for (int j = 0; j < packageInfo.activities.length; j++) {
                                    // Only components that are currently disabled are reset, and
                                    // their favorite rows are deleted so the settings no longer
                                    // list them.
                                    if (packageInfo.activities[j] != null && PackageUtils.isComponentDisabled(this.context, appEntry.packageName, packageInfo.activities[j].name)) {
                                        PackageUtils.resetComponentState(appEntry.packageName, packageInfo.activities[j].name);
                                        settingsDatabase.deleteFavorite(appEntry.packageName, packageInfo.activities[j].name);
                                    }
                                }
                            }
                            PackageInfo servicesInfo = packageManager.getPackageInfo(appEntry.packageName, 516);
                            if (servicesInfo.services != null) {
                                for (int j = 0; j < servicesInfo.services.length; j++) {
                                    if (servicesInfo.services[j] != null && PackageUtils.isComponentDisabled(this.context, appEntry.packageName, servicesInfo.services[j].name)) {
                                        PackageUtils.resetComponentState(appEntry.packageName, servicesInfo.services[j].name);
                                        settingsDatabase.deleteFavorite(appEntry.packageName, servicesInfo.services[j].name);
                                    }
                                }
                            }
                            PackageInfo providersInfo = packageManager.getPackageInfo(appEntry.packageName, 520);
                            if (providersInfo.providers != null) {
                                for (int j = 0; j < providersInfo.providers.length; j++) {
                                    if (providersInfo.providers[j] != null && PackageUtils.isComponentDisabled(this.context, appEntry.packageName, providersInfo.providers[j].name)) {
                                        PackageUtils.resetComponentState(appEntry.packageName, providersInfo.providers[j].name);
                                        settingsDatabase.deleteFavorite(appEntry.packageName, providersInfo.providers[j].name);
                                    }
                                }
                            }
                            PackageInfo receiversInfo = packageManager.getPackageInfo(appEntry.packageName, 514);
                            if (receiversInfo.receivers != null) {
                                for (int j = 0; j < receiversInfo.receivers.length; j++) {
                                    if (receiversInfo.receivers[j] != null && PackageUtils.isComponentDisabled(this.context, appEntry.packageName, receiversInfo.receivers[j].name)) {
                                        PackageUtils.resetComponentState(appEntry.packageName, receiversInfo.receivers[j].name);
                                        settingsDatabase.deleteFavorite(appEntry.packageName, receiversInfo.receivers[j].name);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // This sits outside the try, so an app whose lookup throws, such as a
                        // package that is no longer installed, still advances progress and the
                        // loop moves on.
                        progress++;
                        updateProgress(total, null, progress);
                    }
                }
                // The settings database is used only by the component pass, so it is closed before
                // the xposed and permission passes.
                settingsDatabase.close();
                if (resetXposed) {
                    // Progress for the five xposed lists is spread over the app count
                    int step = size / 5;
                    int remainder = size % 5;
                    // Each of the five lists drops all the package names, and its list files in
                    // both xposed folders are then deleted through root.
                    new lib3c_controls_xposed(this.context, "at_locked_apps").removeApp(packageNames);
                    lib3c_root.rmFile("/data/data/*/xposed/at_locked_apps", false);
                    lib3c_root.rmFile("/data/local/tmp/xposed/at_locked_apps", false);
                    int lockedProgress = progress + step;
                    updateProgress(total, null, lockedProgress);
                    new lib3c_controls_xposed(this.context, "at_rotate_apps").removeApp(packageNames);
                    lib3c_root.rmFile("/data/data/*/xposed/at_rotate_apps", false);
                    lib3c_root.rmFile("/data/local/tmp/xposed/at_rotate_apps", false);
                    int rotateProgress = lockedProgress + step;
                    updateProgress(total, null, rotateProgress);
                    new lib3c_controls_xposed(this.context, "at_screen_apps").removeApp(packageNames);
                    lib3c_root.rmFile("/data/data/*/xposed/at_screen_apps", false);
                    lib3c_root.rmFile("/data/local/tmp/xposed/at_screen_apps", false);
                    int screenProgress = rotateProgress + step;
                    updateProgress(total, null, screenProgress);
                    new lib3c_controls_xposed(this.context, "at_full_screen_apps").removeApp(packageNames);
                    lib3c_root.rmFile("/data/data/*/xposed/at_full_screen_apps", false);
                    lib3c_root.rmFile("/data/local/tmp/xposed/at_full_screen_apps", false);
                    int fullScreenProgress = screenProgress + step;
                    updateProgress(total, null, fullScreenProgress);
                    new lib3c_controls_xposed(this.context, "at_crystal_apps").removeApp(packageNames);
                    lib3c_root.rmFile("/data/data/*/xposed/at_crystal_apps", false);
                    lib3c_root.rmFile("/data/local/tmp/xposed/at_crystal_apps", false);
                    // The remainder goes on the last step so this pass adds exactly size: 12 apps
                    // give step 2, remainder 2 and steps 2, 2, 2, 2, 4.
                    int crystalProgress = fullScreenProgress + step + remainder;
                    updateProgress(total, null, crystalProgress);
                    progress = crystalProgress;
                }
                if (resetPermissions) {
                    lib3c_blocked_apps blockedApps = new lib3c_blocked_apps(this.context);
                    // The config is read before any unblocking and written once after the loop, so
                    // every change goes out in a single write.
                    blockedApps.readConfig();
                    for (int i = 0; i < size; i++) {
                        blockedApps.unblockApp(((AppInfo2) ((ResetData) resetHolder.data).apps.get(i)).packageName, null);
                        progress++;
                        updateProgress(total, null, progress);
                    }
                    blockedApps.writeConfig();
                    lib3c_root.rmFile("/data/data/*/xposed/at_permission_apps", false);
                    lib3c_root.rmFile("/data/local/tmp/xposed/at_permission_apps", false);
                    lib3c_root.rmFile("/data/data/*/xposed/at_sd_apps", false);
                    lib3c_root.rmFile("/data/local/tmp/xposed/at_sd_apps", false);
                    return;
                }
                return;
            }
            // Deletes the chosen backup files one by one, then brings the owning app's record in
            // line with what remains on disk.
            case 2: {
                BackupCatalog backupCatalog = new BackupCatalog();
                NamesHolder magiskModule = (NamesHolder) this.target;
                MultiDispatcher multiDispatcher = (MultiDispatcher) magiskModule.owner;
                FileEntry[] fileEntries = (FileEntry[]) magiskModule.extra;
                int length = fileEntries.length;
                // Cancellation is checked before each file, so a file already under way is
                // finished first.
                for (int i = 0; i < length && !isCancelled(); i++) {
                    FileEntry fileEntry = fileEntries[i];
                    Iterator it = ((ArrayList) ((BackupController2) multiDispatcher.delegate).apps).iterator();
                    AppInfo2 appEntry;
                    // Find the app whose backup folder holds this file
                    do {
                        if (!it.hasNext()) {
                            appEntry = null;
                            break;
                        }
                        appEntry = (AppInfo2) it.next();
                    } while (!fileEntry.getPath().contains("/" + appEntry.packageName + "/"));
                    DocumentUtils.delete(fileEntry);
                    // The parent folder is removed when nothing is left in it; a null listing
                    // counts as empty.
                    FileEntry[] siblings = fileEntry.getParentEntry().listFiles(null);
                    if (siblings == null || siblings.length == 0) {
                        fileEntry.getParentEntry().delete();
                    }
                    if (appEntry != null) {
                        ArrayList paths = appEntry.paths;
                        FileEntry[] listBackups = backupCatalog.listBackups(appEntry.packageName, false);
                        // The count comes from a fresh listing taken after the delete, so it
                        // reflects the backups still on disk.
                        appEntry.fileCount = listBackups.length;
                        // An app left with no backups is taken out of the fragment's list.
                        if (appEntry.fileCount == 0) {
                            ((BackupFragment) ((BackupController2) multiDispatcher.delegate).fragment).appList.remove(appEntry);
                        } else {
                            int pathCount = paths.size();
                            for (int j = 0; j < pathCount; j++) {
                                String path = (String) paths.get(j);
                                boolean found = false;
                                for (FileEntry backup : listBackups) {
                                    if (backup.getPath().startsWith(path)) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    // Stepping j and pathCount back after a removal keeps the
                                    // index on the next path: with paths [a, b, c] and no backup
                                    // under b, b is removed at j = 1, j returns to 0 and the loop
                                    // goes on with c at 1.
                                    j--;
                                    pathCount--;
                                    paths.remove(path);
                                }
                            }
                        }
                    }
                    // Progress is reported after each file, with the file's name and its index i.
                    updateProgress(length, fileEntry.getName(), i);
                }
                return;
            }
            // Goes over the fragment's system apps and, for vendor apps only, brings back those
            // not installed for the user or enables those reported disabled.
            case 3: {
                EasyAppsFragment easyAppsFragment = (EasyAppsFragment) this.target;
                Context context = easyAppsFragment.getSafeContext();
                int size = easyAppsFragment.allSysApps.size();
                for (int i = 0; i < size; i++) {
                    ApplicationInfo applicationInfo = (ApplicationInfo) easyAppsFragment.allSysApps.get(i);
                    updateProgress(size, PackageUtils.getAppLabel(context, applicationInfo), i);
                    // The double negation means this branch runs only for vendor apps.
                    if (!(!PackageUtils.isVendorApp(applicationInfo))) {
                        // 8388608 is ApplicationInfo.FLAG_INSTALLED; when it is clear the app is
                        // not installed for this user, so pm install-existing for user 0 restores
                        // it through a root script.
                        if ((applicationInfo.flags & 8388608) == 0) {
                            lib3c_root.runScriptTimeout(PmCommand.prefix + "install-existing --user 0 " + applicationInfo.packageName, true, 0);
                        } else if (PackageUtils.isComponentDisabled(context, applicationInfo.packageName, null)) {
                            PackageUtils.enableComponents(applicationInfo.packageName, null);
                        }
                    }
                }
                return;
            }
            // Re-enables every component saved as an app-settings row of type 2 and deletes its
            // favorite row.
            case 4: {
                SettingsDatabase settingsDatabase = new SettingsDatabase(this.context, 0);
                HashMap hashMap = new HashMap(500);
                Cursor cursor;
                try {
                    // Ordering by package is what the grouping loop relies on; a failing query is
                    // logged and leaves the map empty, so only the close runs.
                    cursor = settingsDatabase.getDB().query("app_settings", new String[]{"package", "name"}, "type=2", null, null, null, "package");
                } catch (Exception e) {
                    Log.e("3c.apps", "Failed to load apps settings", e);
                    cursor = null;
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                    int count = cursor.getCount();
                    String currentPackage = null;
                    ArrayList names = new ArrayList();
                    // Rows are sorted by package, group component names per package
                    for (int i = 0; i < count; i++) {
                        // Example: rows (a, x), (a, y), (b, z) give {a: [x, y], b: [z]}.
                        String string = cursor.getString(0);
                        if (!string.equals(currentPackage)) {
                            if (currentPackage != null) {
                                hashMap.put(currentPackage, names);
                            }
                            names = new ArrayList();
                            currentPackage = string;
                        }
                        names.add(cursor.getString(1));
                        cursor.moveToNext();
                    }
                    // The last group has no later package change to store it, so it is put here.
                    if (currentPackage != null) {
                        hashMap.put(currentPackage, names);
                    }
                    cursor.close();
                }
                int size = hashMap.size();
                int index = 0;
                // HashMap order is not sorted, so packages are processed and shown in no fixed
                // order.
                for (String packageName : (Set<String>) hashMap.keySet()) {
                    updateProgress(size, packageName, index);
                    ArrayList componentNames = (ArrayList) hashMap.get(packageName);
                    if (componentNames != null) {
                        int count = componentNames.size();
                        for (int i = 0; i < count; i++) {
                            PackageUtils.enableComponents(packageName, (String) componentNames.get(i));
                            settingsDatabase.deleteFavorite(packageName, (String) componentNames.get(i));
                        }
                    }
                    index++;
                }
                settingsDatabase.close();
                return;
            }
            // Type 5: clears the allowSystemAPK setting, finds the fixed package's apk, and
            // removes it with its dex, odex and data folder.
            default: {
                int defaultCode = lib3c_install_helper.DEFAULT_CODE;
                SettingsEditor editor = Prefs.getEditor();
                editor.putBoolean("allowSystemAPK", false);
                Prefs.saveEditor(editor);
                NamesHolder magiskModule = new NamesHolder((lib3c_install_helper) this.target);
                ApplicationInfo appInfo = PackageUtils.getAppInfo((Context) magiskModule.owner, "ccc71.at.system");
                String sourcePath = appInfo != null ? appInfo.sourceDir : null;
                // When the package is not installed, the priv-app path built by the holder is
                // tried instead.
                if (sourcePath == null) {
                    sourcePath = magiskModule.privAppPath("ccc71.at.system", "ATSystem.apk");
                }
                // Nothing is removed when no apk file exists at that path.
                if (FileFactory.get(sourcePath).exists()) {
                    // With systemless support the resolved path is used if it exists, otherwise
                    // the original source path.
                    String resolvePath = magiskModule.isSystemlessReady() ? NamesHolder.resolvePath(sourcePath) : sourcePath;
                    if (!FileFactory.get(resolvePath).exists()) {
                        resolvePath = sourcePath;
                    }
                    // A resolved path under /system means the source path is removed between
                    // remountFs with true and remountFs with false; any other path is removed
                    // directly.
                    if (resolvePath.startsWith("/system")) {
                        lib3c_root.remountFs(sourcePath, true);
                        lib3c_root.rmFile(sourcePath, false);
                        lib3c_root.remountFs(sourcePath, false);
                    } else {
                        lib3c_root.rmFile(resolvePath, false);
                    }
                    // The dex and odex files and the package data folder are removed whenever the
                    // apk existed.
                    lib3c_root.rmFile(PackageUtils.getDexPath(sourcePath), true);
                    lib3c_root.rmFile(PackageUtils.getOdexPath(sourcePath), true);
                    lib3c_root.rmFile("/data/data/" + "ccc71.at.system", true);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void showPrompt(Activity activity, Object obj) {
        switch (this.type) {
            case 2:
                AppInfo2 appEntry = (AppInfo2) obj;
                MultiDispatcher multiDispatcher = (MultiDispatcher) ((NamesHolder) this.target).owner;
                String message;
                // With no app entry the message is just the prompt text; otherwise the app label
                // follows on a new line.
                if (appEntry != null) {
                    message = String.valueOf(((BackupFragment) ((BackupController2) multiDispatcher.delegate).fragment).getString(R.string.text_remove_linked_backup)) + "\n" + appEntry.label;
                } else {
                    message = ((BackupFragment) ((BackupController2) multiDispatcher.delegate).fragment).getString(R.string.text_remove_linked_backup);
                }
                DialogBuilder dialogBuilder = new DialogBuilder(activity);
                // The dialog cannot be dismissed, so one of the three buttons must be picked;
                // listener codes 0, 1 and 2 go to the yes, all and no buttons.
                dialogBuilder.allowCancel(false);
                dialogBuilder.setText(message);
                dialogBuilder.setPositiveAction(R.string.text_yes, new RemoveDialogListener(this, 0));
                dialogBuilder.setNeutralAction(R.string.text_all, new RemoveDialogListener(this, 1));
                dialogBuilder.setNegativeAction(R.string.text_no, new RemoveDialogListener(this, 2));
                dialogBuilder.show();
                return;
            default:
                super.showPrompt(activity, obj);
                return;
        }
    }

    @Override
    public void processProgress(Object... values) {
        switch (this.type) {
            case 0:
                // Only (AppInfo2, String) pairs from type 0 become install notifications.
                // Anything else goes to the normal progress update. The other types ignore
                // progress here.
                if (values.length == 2) {
                    if ((values[0] instanceof AppInfo2) && (values[1] instanceof String)) {
                        PackageInstallTask packageInstallTask = (PackageInstallTask) this.target;
                        packageInstallTask.showInstallNotification((AppInfo2) values[0], (String) values[1]);
                        return;
                    }
                }
                onProgressUpdate(values);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCancelled() {
        switch (this.type) {
            case 1:
                super.onCancelled();
                CallbackAdapter callbackAdapter = ((ResetData) ((ResetHolder) ((ResetRequest) this.target).holder).data).callback;
                if (callbackAdapter != null) {
                    callbackAdapter.setPlaying(false);
                    return;
                }
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (this.type) {
            case 1:
                onPostExecute((Void) result);
                return;
            case 2:
                onPostExecute((Void) result);
                return;
            case 3:
                onPostExecute((Void) result);
                return;
            case 4:
                onPostExecute((Void) result);
                return;
            case 5:
                onPostExecute((Void) result);
                return;
            default:
                super.onPostExecute(result);
                return;
        }
    }

    @Override
    public void onPostExecute(Void voidR) {
        switch (this.type) {
            case 0:
                super.onPostExecute(voidR);
                return;
            case 1:
                super.onPostExecute(voidR);
                CallbackAdapter callbackAdapter = ((ResetData) ((ResetHolder) ((ResetRequest) this.target).holder).data).callback;
                if (callbackAdapter != null) {
                    callbackAdapter.setPlaying(true);
                    return;
                }
                return;
            case 2:
                super.onPostExecute(voidR);
                MultiDispatcher multiDispatcher = (MultiDispatcher) ((NamesHolder) this.target).owner;
                // The apps are reloaded only while the fragment is still attached.
                if (!((BackupFragment) ((BackupController2) multiDispatcher.delegate).fragment).isNotAttached()) {
                    ((BackupFragment) ((BackupController2) multiDispatcher.delegate).fragment).loadApps(false, true, false, null);
                    return;
                }
                return;
            case 3:
                super.onPostExecute(voidR);
                int easyAppsIndex = EasyAppsFragment.DEFAULT_MODE;
                ((EasyAppsFragment) this.target).reloadApps();
                ((EasyAppsFragment) this.target).notifyFragmentUpdate("apps");
                return;
            case 4:
                super.onPostExecute(voidR);
                AppEventsFragment appEventsFragment = (AppEventsFragment) this.target;
                int defaultIndex = AppEventsFragment.defaultIndex;
                appEventsFragment.refreshApps();
                return;
            case 5: {
                super.onPostExecute(voidR);
                // The package is looked up again after removal: if still found, the result is
                // RESULT_OK (-1) with a "reboot" action intent, if gone, RESULT_OK alone, and the
                // helper activity finishes either way.
                ApplicationInfo appInfo = PackageUtils.getAppInfo(this.context, "ccc71.at.system");
                Activity activity = (lib3c_install_helper) this.target;
                if (appInfo != null) {
                    activity.setResult(-1, new Intent("reboot"));
                } else {
                    activity.setResult(-1);
                }
                activity.finish();
                return;
            }
            default:
                super.onPostExecute(voidR);
                return;
        }
    }
}
