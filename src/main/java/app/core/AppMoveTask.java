/*
 * Carries out either a batch app move or a root restore, chosen by mode. In mode 0 it walks the
 * entries buffered in the task's StreamCursor. For each one it force-stops the app, picks a move
 * strategy from the cursor position and the app's vendor and system flags, then refreshes the
 * entry and reports progress through the PackageTask. Failed entries go into the task's
 * failedItems with their error text, and systemMounted collects whether any move asked for a
 * reboot. Every other mode calls restoreApps(null) on a RootRestoreTask.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.app.app_manager.services.app_installed_service;
import lib3c.lib3c_root;

public final class AppMoveTask implements Runnable {
    public final int mode;
    public final AsyncTaskBase target;

    public AppMoveTask(AsyncTaskBase asyncTaskBase, int mode) {
        this.mode = mode;
        this.target = asyncTaskBase;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AsyncTaskBase asyncTaskBase = this.target;
        // The target is cast by mode, so mode 0 needs a PackageTask whose source is a
        // StreamCursor, and every other mode needs a RootRestoreTask.
        switch (mode) {
            case 0:
                PackageTask task = (PackageTask) asyncTaskBase;
                ArrayList failedItems = task.failedItems;
                Context context = task.context;
                // One AppInfoDatabase serves the whole batch; updateBackupInfo writes refreshed
                // entries into it, and it is closed after the loop.
                AppInfoDatabase appInfos = new AppInfoDatabase(context, 0);
                StreamCursor streamCursor = (StreamCursor) task.source;
                // The size is read once, so entries added to the buffer during the run are not
                // visited, and every progress report uses this value as the total.
                int size = ((ArrayList) streamCursor.buffer).size();
                for (int i = 0; i < size; i++) {
                    // Cancellation is checked before each entry, so a cancelled task stops at the
                    // next entry and leaves the later ones neither moved nor marked failed.
                    if (!task.isCancelled()) {
                        AppInfo2 entry = (AppInfo2) ((ArrayList) streamCursor.buffer).get(i);
                        // An entry without ApplicationInfo is recorded as failed with no progress
                        // call and no message, so its errorText stays as it was.
                        if (entry.applicationInfo == null) {
                            failedItems.add(entry);
                        } else {
                            task.updateProgress(size, entry.label, i);
                            // The app is stopped before any branch is chosen, including the
                            // mismatch case that moves nothing.
                            lib3c_root.forceStopApp(entry.packageName);
                            MoveResult moveResult;
                            // Position 2 accepts only apps that are vendor apps or sit on a system
                            // path; a plain user app at this position falls through to the
                            // mismatch result.
                            if (streamCursor.position == 2 && (AppUtils.isVendorApp(entry.applicationInfo) || AppUtils.isSystemPath(entry.applicationInfo))) {
                                ApplicationInfo applicationInfo = entry.applicationInfo;
                                String flags = AppOperations.installFlags;
                                String apkPath = AppUtils.getApkPath(applicationInfo);
                                if (apkPath != null) {
                                    if (AppUtils.isVendorApp(applicationInfo)) {
                                        // The version tag is read while the package is still
                                        // installed, before the backup step, and it is handed to
                                        // the InstallRequest that restores the package.
                                        String versionTag = AppOperations.getVersionTag(context, applicationInfo);
                                        // The prior component state is recorded so that only
                                        // components this code disabled are enabled again
                                        // afterwards; an app that was already disabled stays
                                        // disabled.
                                        boolean isComponentDisabled = AppUtils.isComponentDisabled(context, applicationInfo.packageName, null);
                                        // The app's own package goes through backupApp alone
                                        // rather than backupAndUninstall.
                                        if (applicationInfo.packageName.equals(context.getApplicationInfo().packageName)) {
                                            moveResult = AppOperations.backupApp(context, applicationInfo);
                                        } else {
                                            if (!isComponentDisabled) {
                                                AppUtils.disableComponents(applicationInfo.packageName, null);
                                            }
                                            moveResult = AppOperations.backupAndUninstall(context, applicationInfo);
                                        }
                                        // Restore runs only after a successful backup; on failure
                                        // the backup result, with its message, is kept.
                                        if (moveResult.success) {
                                            InstallRequest request = new InstallRequest(applicationInfo.packageName, versionTag, 2);
                                            request.moving = true;
                                            moveResult = AppOperations.restoreInstall(context, request, null);
                                        }
                                        if (!isComponentDisabled) {
                                            AppUtils.enableComponents(applicationInfo.packageName, null);
                                        }
                                        // Mode 6 is set whatever the outcome, and on success a
                                        // fixed message replaces the one from restoreInstall.
                                        moveResult.mode = 6;
                                        if (moveResult.success) {
                                            moveResult.message = context.getString(R.string.text_move_ok);
                                        }
                                    } else {
                                        app_installed_service.notifyPackage(context, applicationInfo.packageName);
                                        // The APK is copied by root into this app's data directory
                                        // as pkg.apk, installed from there with pm using -r and -f
                                        // plus installFlags, and then deleted. The temp path is
                                        // fixed, so two runs at once would share the same file.
                                        String tempApk = context.getApplicationInfo().dataDir + "/pkg.apk";
                                        lib3c_root.rootCopy(apkPath, tempApk, false);
                                        // Mode 777 makes the copy readable by any process,
                                        // including the installer.
                                        lib3c_root.rootChmod(true, false, "777", tempApk);
                                        lib3c_root.runScriptTimeout(PmCommand.prefix + "install -r -t -f " + flags + AndroidUtils.quotePath(tempApk), true, 0);
                                        lib3c_root.rmFile(tempApk, false);
                                        // The result is built from the old APK path, and
                                        // fixAppPermissions runs before verifyMove, which is
                                        // called before success is read.
                                        moveResult = new MoveResult(6, applicationInfo, apkPath);
                                        AppOperations.fixAppPermissions(applicationInfo);
                                        AppOperations.verifyMove(context, moveResult);
                                        if (moveResult.success) {
                                            // Favorites of type 4 for the package are deleted only
                                            // when the move succeeds.
                                            new SettingsDatabase(context, new CacheConfig(12)).deleteFavoritesOfType4(applicationInfo.packageName);
                                        }
                                    }
                                } else if (applicationInfo != null) {
                                    Log.w("3c.app.am", "Cannot move unknown package " + applicationInfo.packageName);
                                    // A package whose APK path is unknown fails with mode 6 and a
                                    // message naming the package.
                                    moveResult = new MoveResult(false, 6, null, "Cannot move " + applicationInfo.packageName);
                                } else {
                                    Log.w("3c.app.am", "Cannot move unknown package with no name");
                                    moveResult = new MoveResult(false, 6, null, "Cannot move unknown application");
                                }
                            } else if (streamCursor.position == 3 && !AppUtils.isSystemPath(entry.applicationInfo)) {
                                ApplicationInfo applicationInfo2 = entry.applicationInfo;
                                String flags2 = AppOperations.installFlags;
                                String apkPath2 = AppUtils.getApkPath(applicationInfo2);
                                if (apkPath2 != null) {
                                    // This path mirrors the vendor path of position 2, with two
                                    // differences: it has no own-package check and its restore
                                    // target is 3.
                                    if (AppUtils.isVendorApp(applicationInfo2)) {
                                        String versionTag2 = AppOperations.getVersionTag(context, applicationInfo2);
                                        boolean isComponentDisabled2 = AppUtils.isComponentDisabled(context, applicationInfo2.packageName, null);
                                        if (!isComponentDisabled2) {
                                            AppUtils.disableComponents(applicationInfo2.packageName, null);
                                        }
                                        moveResult = AppOperations.backupAndUninstall(context, applicationInfo2);
                                        if (moveResult.success) {
                                            InstallRequest request2 = new InstallRequest(applicationInfo2.packageName, versionTag2, 3);
                                            request2.moving = true;
                                            moveResult = AppOperations.restoreInstall(context, request2, null);
                                        }
                                        if (!isComponentDisabled2) {
                                            AppUtils.enableComponents(applicationInfo2.packageName, null);
                                        }
                                    } else if (!AppUtils.hasMultipleProfiles(context)) {
                                        moveResult = AppOperations.relocateApp(context, applicationInfo2, false);
                                    } else {
                                        lib3c_root.runScriptTimeout(PmCommand.prefix + "install -r -t -s " + flags2 + AndroidUtils.quotePath(apkPath2), true, 0);
                                        moveResult = new MoveResult(8, applicationInfo2, apkPath2);
                                        AppOperations.verifyMove(context, moveResult);
                                    }
                                } else if (applicationInfo2 != null) {
                                    Log.w("3c.app.am", "Cannot move unknown package " + applicationInfo2.packageName);
                                    // Failures on this path carry mode 8 rather than 6.
                                    moveResult = new MoveResult(false, 8, null, "Cannot move " + applicationInfo2.packageName);
                                } else {
                                    Log.w("3c.app.am", "Cannot move unknown package with no name");
                                    moveResult = new MoveResult(false, 8, null, "Cannot move unknown application");
                                }
                            } else if (streamCursor.position == 4) {
                                // Position 4 relocates any app without checking its flags.
                                moveResult = AppOperations.relocateApp(context, entry.applicationInfo, false);
                            } else if (streamCursor.position == 1 && (!AppUtils.isVendorApp(entry.applicationInfo) || PackageUtils.isUpdatedSystemApp(entry.applicationInfo))) {
                                moveResult = AppOperations.moveToSystem(context, entry.applicationInfo);
                            } else {
                                // The mismatch result always uses mode 6 and keeps the entry's
                                // info, whatever the position.
                                moveResult = new MoveResult(false, 6, entry.applicationInfo, "Cannot move APK, target mismatch");
                            }
                            if (moveResult.success) {
                                // After success the info is reread by package name, so the entry's
                                // flags describe the new location.
                                entry.applicationInfo = AppUtils.getAppInfo(context, entry.packageName);
                                // When the package is found again, its flags are refreshed and its
                                // backup info is stored. A needed reboot is ORed into
                                // systemMounted, so a single request anywhere in the batch keeps
                                // it true.
                                if (entry.applicationInfo != null) {
                                    entry.systemApp = AppUtils.isSystemPath(entry.applicationInfo);
                                    entry.vendorApp = AppUtils.isVendorApp(entry.applicationInfo);
                                    entry.persistentApp = AppUtils.isPersistentApp(entry.applicationInfo);
                                    ApplicationInfo applicationInfo3 = entry.applicationInfo;
                                    // ApplicationInfo.FLAG_EXTERNAL_STORAGE
                                    entry.externalStorage = (applicationInfo3.flags & 0x40000) != 0;
                                    task.systemMounted |= moveResult.rebootNeeded;
                                    appInfos.updateBackupInfo(applicationInfo3);
                                } else if (streamCursor.position == 1) {
                                    entry.vendorApp = true;
                                    entry.persistentApp = false;
                                    entry.systemApp = false;
                                    entry.externalStorage = false;
                                    task.systemMounted = moveResult.rebootNeeded | task.systemMounted;
                                } else {
                                    entry.errorText = moveResult.message;
                                    moveResult.success = false;
                                    failedItems.add(entry);
                                }
                            } else {
                                entry.errorText = moveResult.message;
                                failedItems.add(entry);
                            }
                            // Passing i + 1 makes the count include the entry just handled, e.g. 3
                            // of 3 after the last entry. This also runs for failed moves, but not
                            // for entries without ApplicationInfo.
                            task.reportProgress(size, moveResult.message, i + 1);
                        }
                    } else {
                        break;
                    }
                }
                // appInfos is closed when the loop runs to the end or is cancelled.
                appInfos.close();
                return;

            default:
                // Any mode other than 0 ends up here, passing null to restoreApps.
                RootRestoreTask restoreTask = (RootRestoreTask) asyncTaskBase;
                restoreTask.restoreApps(null);
                return;
        }
    }
}
