/*
 * Runs one scheduled maintenance job in the background. Flags in the ScheduleTask options select
 * which blocks run: backing up apps and changed app settings, clearing caches, stopping or
 * boosting apps, repairing databases, fixing permissions, service-driven backups of call logs,
 * contacts, Wi-Fi, calendars and SMS, cleaning system apps and dalvik files, and custom actions.
 * After that it restores the network state and may reboot. Each block stores its outcome in a
 * public counter, and failures add lines to messages; onPostExecute turns these into one summary
 * notification or toast. onProgressUpdate drives a progress overlay through step codes 0, 1 and 2,
 * and cancellation is checked between blocks and inside loops.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ccc71.am.R;
import lib3c.app.toggles.at_reboot_activity;
import lib3c.lib3c_root;
import lib3c.services.lib3c_ui_receiver;

/**
 * The counters below are written by doInBackground and read by onPostExecute. installedApps is
 * loaded once by whichever block first needs it and then reused by every later block in the same
 * run.
 */
public final class ScheduledMaintenanceTask extends AsyncTaskBase {
    public final ScheduleTask options;
    /**
     * Holds one String per failed operation, built as a label, a separator and the localized
     * failure text. onPostExecute casts it to ArrayList<String> and prints each entry on its own
     * line after the counters.
     */
    public final ArrayList messages = new ArrayList();

    /**
     * Notified with false when the task is cancelled, with true when it completes.
     */
    public final ProgressListener resultListener;

    /**
     * Maintenance task2 constructor
     * @param context the current context
     * @param options options for this maintenance tasks
     * @param listener optional listener when the task is completed or cancelled
     */
    public ScheduledMaintenanceTask(Context context, String key, int locks, ScheduleTask options, ProgressListener listener) {
        // key and locks are handed straight to the AsyncTaskBase constructor; this class never
        // reads them again.
        super(context, key, locks);
        this.options = options;
        this.resultListener = listener;
    }

    /**
     * Counts app backups whose MoveResult.success was false, across both the full and the
     * incremental backup blocks. The final log line adds it as "(n failed)" only when it is above
     * zero.
     */
    public int failedCount = 0;
    /**
     * The full backup block assigns this and the incremental block adds to it. For example, 40
     * filtered apps plus 3 outdated backups and 2 changed settings give 45. A non-zero value
     * triggers the "Backed-up" log line near the end.
     */
    public int appCount;
    /**
     * Filled lazily with getInstalledApplications(0) by the first block that needs it, so every
     * later block sees the same snapshot taken at that moment.
     */
    public List installedApps;
    public int permissionAppCount;
    public int stoppedAppCount;
    /**
     * Takes the raw return of CacheCleaner.clearCache. onPostExecute reads -2 and -1 as status
     * codes and shows any other negative value as zero bytes.
     */
    public long cacheFreedBytes;
    public int cacheFilesCount;
    public int cacheDirsCount;
    public long clipboardBytes;
    public int boostedAppCount;
    public int boostedDbCount;
    public int dalvikFileCount;
    public int systemAppCount;
    public int smsCount;
    public int callLogCount;
    public int contactCount;
    public int calendarCount;
    public int wifiCount;

    @Override
    public final void doInBackground() {
        int step = 0;
        // step starts at 0, and each finished block calls reportStep(total, null, step++). The
        // first report therefore carries 0 and later ones 1, 2 and so on against the
        // enabled-option total.
        int total = options.countEnabledOptions();
        reportStep(total, null, step++);

        // Keeps whatever setDataEnabled returns. It stays null when the option is off, and only a
        // non-null value is handed back to the setter at the end to restore the earlier state.
        Boolean data = null;
        if (options.enableApn) {
            data = FileUtils.setDataEnabled(context, true);
        }
        Boolean wifi = null;
        if (options.enableWifi) {
            wifi = FileUtils.setWifiEnabled(context, true);
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                // wait up to 30 seconds for the Wi-Fi connection
                boolean ready = false;
                // Polls at most 60 times with 500 ms sleeps, about 30 seconds in all. The loop
                // exits as soon as the connection info reports a non-null BSSID, and there is no
                // sleep after the successful check.
                for (int retry = 60; retry > 0 && !ready; retry--) {
                    WifiInfo info = wm.getConnectionInfo();
                    ready = info != null && info.getBSSID() != null;
                    if (!ready) SystemClock.sleep(500L);
                }
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    info.getBSSID();
                }
            }
        }
        // The one-second pause runs when either network was switched on. The non-short-circuit |
        // gives the same result as || here because both operands are plain fields.
        if (options.enableApn | options.enableWifi) {
            // Sleep for a second
            SystemClock.sleep(1000L);
        }

        // Every return before the end of doInBackground also skips the network restore and the
        // reboot handling at the bottom of the method.
        if (isCancelled()) return;

        // Full backup runs in two passes. The first filters installed apps by profile tag and
        // vendor status; the second backs each survivor up and records it in the database.
        if (options.backup) {
            title = context.getString(R.string.title_backup_apps);
            icon = R.drawable.shortcut_backups;
            updateProgress(1, null, 0);

            if (installedApps == null) {
                installedApps = context.getPackageManager().getInstalledApplications(0);
            }
            // This handle, opened with 1, only answers hasTag during the filter pass. It is closed
            // on cancellation and before the second pass, which opens its own handle with 0 for
            // label lookups and updateBackupInfo.
            AppInfoDatabase db = new AppInfoDatabase(context, 1);
            final int lenAll = installedApps.size();
            ArrayList allApps = new ArrayList(lenAll);
            for (int i = 0; i < lenAll; i++) {
                if (isCancelled()) {
                    db.close();
                    return;
                }
                ApplicationInfo ai = (ApplicationInfo) installedApps.get(i);
                // With a non-empty profileName, only apps that db.hasTag reports as carrying that
                // tag are kept. A null or empty name keeps every app.
                if (options.profileName != null && !options.profileName.isEmpty()) {
                    if (!db.hasTag(ai.packageName, options.profileName))
                        continue;
                }
                // Only apps that PackageUtils.isVendorApp rejects are collected. The incremental
                // block below therefore looks only at vendor apps when this block has run.
                if (!PackageUtils.isVendorApp(ai)) {
                    allApps.add(ai);
                }
            }
            // update total count
            appCount = allApps.size();
            db.close();
            db = new AppInfoDatabase(context, 0);
            // loop through all apps
            for (int idx = 0; idx < appCount; idx++) {
                // check for cancellation
                if (isCancelled()) {
                    db.close();
                    return;
                }
                ApplicationInfo ai = (ApplicationInfo) allApps.get(idx);
                // pick caption
                String caption;
                // The caption comes from the stored BackupInfo label when one exists, otherwise
                // from the package name. The lookup happens before the backup, so it shows the
                // previous record.
                BackupInfo backupInfo = db.getBackupInfo(ai.packageName);
                if (backupInfo == null || backupInfo.label == null)
                    caption = ai.packageName;
                else
                    caption = backupInfo.label;
                // Progress is posted twice per app at the same index: first with the stored
                // caption, then with result.appName once the backup has returned.
                updateProgress(appCount, caption, idx);
                // go
                MoveResult result = AppOperations.backupApp(context, ai);
                // check status
                if (!result.success) {
                    // The failure line uses the same label-or-package choice as the caption, so
                    // the summary names the app the way the progress display did.
                    failedCount++;
                    if (backupInfo == null || backupInfo.label == null)
                        messages.add(context.getString(R.string.text_backed_up) + " " +
                                ai.packageName + " : " +
                                context.getString(R.string.text_op_failed));
                    else
                        messages.add(context.getString(R.string.text_backed_up) + " " +
                                backupInfo.label + " : " +
                                context.getString(R.string.text_op_failed));
                }
                // update db for next
                db.updateBackupInfo(ai);
                // update progress with real app name
                updateProgress(appCount, result.appName, idx);
            }
            db.close();
            reportStep(total, null, step++);
        }

        // This read handle serves the incremental, stop-all and fix-permission blocks for tag
        // queries. The finally clause at the end of this try closes it, so cancellation returns
        // inside the try still release it.
        AppInfoDatabase db = new AppInfoDatabase(context, 1);
        try {
        // The incremental backup sorts apps that already have a backup into two lists. allApps
        // gets apps whose installed version code is newer than the backup's; allSettings gets apps
        // whose data directory changed after the newest backup file.
        if (options.backupUpdate) {
            title = context.getString(R.string.title_backup_apps);
            icon = R.drawable.shortcut_backups;
            updateProgress(1, null, 0);

            if (installedApps == null) {
                installedApps = context.getPackageManager().getInstalledApplications(0);
            }
            final PackageManager pm = context.getPackageManager();
            final BackupCatalog backup = new BackupCatalog();
            final int lenAll = installedApps.size();
            ArrayList allApps = new ArrayList(lenAll);
            ArrayList allSettings = new ArrayList(lenAll);
            for (int i = 0; i < lenAll; i++) {
                ApplicationInfo item = (ApplicationInfo) installedApps.get(i);
                // check for cancellation first
                if (isCancelled())
                    return;
                if (options.profileName != null && !options.profileName.isEmpty()) {
                    if (!db.hasTag(item.packageName, options.profileName))
                        continue;
                }
                boolean isSystem = PackageUtils.isVendorApp(item);
                boolean isPersistent = PackageUtils.isPersistentApp(item);
                // When the full backup ran, only vendor apps pass, so apps backed up above are not
                // examined again. When cleanSystem is on, vendor persistent apps are skipped
                // because that block picks exactly those. Example: with backup on and cleanSystem
                // off, a non-vendor app fails the first test and is ignored.
                if ((!options.backup || isSystem) && !(options.cleanSystem && isSystem && isPersistent)) {
                    try {
                        // getPackageInfo throws NameNotFoundException for a package that vanished
                        // since the list was read. The catch below drops that app silently.
                        PackageInfo packageInfo = pm.getPackageInfo(item.packageName, 0);
                        // A null result means the app has no backup yet, and this block ignores
                        // it; only existing backups are refreshed here.
                        FileEntry found = backup.findBackup(item.packageName);
                        if (found != null) {
                            // backup name starts with the version code
                            boolean needsUpdate = false;
                            // The backup name must split on '_' into exactly two parts, and the
                            // first part must parse as an int. Example: "120_x" against an
                            // installed versionCode of 125 sets needsUpdate. A name with three
                            // parts, or "abc_x", hits a continue that skips the app entirely,
                            // including the settings check.
                            String[] parts = AndroidUtils.splitString(found.getName(), '_');
                            if (parts.length == 2) {
                                int versionCode = -1;
                                try {
                                    versionCode = Integer.parseInt(parts[0]);
                                }
                                catch (NumberFormatException e) {
                                    // nothing
                                }
                                if (versionCode != -1) {
                                    if (versionCode < packageInfo.versionCode)
                                        needsUpdate = true;
                                } else
                                    continue;
                            } else
                                continue;
                            // An outdated app goes only into allApps, because the full backup it
                            // will get also covers its settings; continue prevents it from also
                            // landing in allSettings.
                            if (needsUpdate) {
                                allApps.add(item);
                                continue;
                            }
                            // find the latest data backup time
                            long vend = 0;
                            FileEntry data2 = FileUtils.getChild(found.getPath(), "data/" +
                                    BackupCatalog.getBackupId(context));
                            FileEntry[] entries = data2.listFiles();
                            if (entries != null) {
                                for (FileEntry next : entries) {
                                    FileEntry dd = FileUtils.getChild(next, item.packageName + ".zip");
                                    long lastMod = dd.lastModified();
                                    if (lastMod > vend)
                                        vend = lastMod;
                                }
                            }
                            FileEntry fd = FileUtils.getChild(found.getPath(), item.packageName + ".zip");
                            long lastMod = fd.lastModified();
                            if (lastMod > vend)
                                vend = lastMod;
                            // settings changed since the last backup
                            long[] lastModTimes = lib3c_root.getLastModTimes(new String[] {
                                    "/data/data/" + item.packageName
                            });
                            // A zero from getLastModTimes is treated as unknown and never queues a
                            // settings backup. Example: a data directory time of 2000 against vend
                            // 1500 adds the app, while 1000 does not.
                            if (lastModTimes[0] != 0 && lastModTimes[0] > vend) {
                                allSettings.add(item);
                            }
                        }
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        // nothing
                    }
                }
            }
            // update total count
            final int sizeApps = allApps.size();
            final int sizeSettings = allSettings.size();
            // Both lists are added before any work starts, so the settings count is included even
            // if the root-only pass below is skipped.
            appCount += sizeApps + sizeSettings;
            AppInfoDatabase writeDb = new AppInfoDatabase(context, 0);
            // loop through all apps
            for (int idx = 0; idx < sizeApps; idx++) {
                // check for cancellation
                if (isCancelled()) {
                    writeDb.close();
                    return;
                }
                ApplicationInfo ai = (ApplicationInfo) allApps.get(idx);
                // pick caption
                String caption;
                BackupInfo backupInfo = writeDb.getBackupInfo(ai.packageName);
                if (backupInfo == null || backupInfo.label == null)
                    caption = ai.packageName;
                else
                    caption = backupInfo.label;
                // The progress maximum is the combined appCount, while idx restarts at 0 in each
                // loop. The bar position therefore reflects the index within the current list, not
                // overall progress.
                updateProgress(appCount, caption, idx);
                // go
                MoveResult result = AppOperations.backupApp(context, ai);
                // check status
                if (!result.success) {
                    failedCount++;
                    if (backupInfo == null || backupInfo.label == null)
                        messages.add(context.getString(R.string.text_backed_up) + " " +
                                ai.packageName + " : " +
                                context.getString(R.string.text_op_failed));
                    else
                        messages.add(context.getString(R.string.text_backed_up) + " " +
                                backupInfo.label + " : " +
                                context.getString(R.string.text_op_failed));
                }
                // update db for next
                writeDb.updateBackupInfo(ai);
                // update progress with real app name
                updateProgress(appCount, result.appName, idx);
            }
            // Settings backups run only when lib3c_root.rootReady is true; otherwise the
            // allSettings list is dropped without any message.
            if (lib3c_root.rootReady) {
                title = context.getString(R.string.title_backup_settings);
                updateProgress(1, null, 0);

                for (int idx = 0; idx < sizeSettings; idx++) {
                    // check for cancellation
                    if (isCancelled()) {
                        writeDb.close();
                        return;
                    }
                    ApplicationInfo ai = (ApplicationInfo) allSettings.get(idx);
                    // pick caption
                    String caption;
                    BackupInfo backupInfo = writeDb.getBackupInfo(ai.packageName);
                    if (backupInfo == null || backupInfo.label == null)
                        caption = ai.packageName;
                    else
                        caption = backupInfo.label;
                    updateProgress(appCount, caption, idx);
                    // go
                    MoveResult result = AppOperations.backupApp(context, ai);
                    // check status
                    if (!result.success) {
                        failedCount++;
                        if (backupInfo == null || backupInfo.label == null)
                            messages.add(context.getString(R.string.text_backed_up) + " " +
                                    ai.packageName + " : " +
                                    context.getString(R.string.text_op_failed));
                        else
                            messages.add(context.getString(R.string.text_backed_up) + " " +
                                    backupInfo.label + " : " +
                                    context.getString(R.string.text_op_failed));
                    }
                    // update db for next
                    writeDb.updateBackupInfo(ai);
                    // update progress with real app name
                    updateProgress(appCount, result.appName, idx);
                }
            }
            // writeDb is closed here on the normal path and before each cancellation return inside
            // its loops; the shared db is left to the finally clause.
            writeDb.close();
            reportStep(total, null, step++);
        }

        if (isCancelled())
            return;

        // update all caches
        if (options.clearCache == 1) {
            title = context.getString(R.string.text_clearing_cache);
            icon = R.drawable.shortcut_trashcan;
            updateProgress(1, context.getString(R.string.text_clearing_cache), 0);

            CacheCleaner cc = new CacheCleaner(context);
            // The raw return value is kept, including negative status codes. appsProcessed and
            // appsTotal are copied because the -2 summary message is formatted with them.
            cacheFreedBytes = cc.clearCache(this, options.profileName);
            cacheFilesCount = cc.appsProcessed;
            cacheDirsCount = cc.appsTotal;
            reportStep(total, null, step++);
        }

        if (isCancelled())
            return;

        // stop all
        if (options.stopAll) {
            title = context.getString(R.string.text_stop_all);
            updateProgress(1, context.getString(R.string.text_stop_all), 0);
            if (options.profileName != null && !options.profileName.isEmpty()) {
                // The profile name is split on ',' into tags, and the packages of all tags are
                // merged with duplicates dropped. Example: tags "a,b" with packages {p,q} and
                // {q,r} give stoppedAppCount 3.
                String[] tags = SizeFormatter.split(options.profileName, ',');
                ArrayList packages = new ArrayList();
                for (String tag : tags) {
                    for (String name : db.getPackagesByTag(tag)) {
                        if (!packages.contains(name)) {
                            packages.add(name);
                        }
                    }
                }
                stoppedAppCount = packages.size();
                icon = R.drawable.shortcut_trashcan_tag;
                // The tagged stop goes through the auto-kill activity with the whole profile
                // string as an extra. FLAG_ACTIVITY_NEW_TASK is required because startActivity is
                // called from a non-Activity context here.
                Intent intent = new Intent("ccc71.at.stop");
                intent.putExtra("lib3c.tag_name", options.profileName);
                intent.setComponent(new ComponentName(context, "lib3c.service.auto_kill.lib3c_auto_kill_activity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                stoppedAppCount = 0;
                try {
                    // Calls the static pre_auto_kill(Context) by reflection (invoke with a null
                    // receiver) and counts the ArrayList it returns. Any exception, such as a
                    // missing class or method, is logged and leaves the count at 0.
                    Class pkss = Class.forName("lib3c.service.auto_kill.lib3c_auto_kill_service");
                    Method m = pkss.getDeclaredMethod("pre_auto_kill", Context.class);
                    ArrayList stopped = (ArrayList) m.invoke(null, context);
                    stoppedAppCount = stopped != null ? stopped.size() : 0;
                } catch (Exception e) {
                    Log.e("3c.app.am", "Failed to call pre_auto_kill",e);
                }
                icon = R.drawable.shortcut_trashcan_apps;
                // The stop-all activity is started even when the reflective count failed, so the
                // apps are still stopped while the summary shows no count.
                Intent intent = new Intent("ccc71.at.STOPALL");
                intent.setComponent(new ComponentName(context, "lib3c.service.auto_kill.lib3c_auto_kill_activity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            reportStep(total, null, step++);
        }

        // boost all general apps
        if (options.boostApps == 1) {
            title = context.getString(R.string.text_boosting_apps);

            String packages[] = PermissionHelper.getBoostablePackages();
            // The count is the number of boostable packages listed, not the number of boostApp
            // calls that worked. Example: 3 packages give progress 0 and 1 for the first, then 1
            // and 2, then 2 and 3.
            boostedAppCount = packages.length;
            int dtotal = boostedAppCount;
            updateProgress(dtotal, null, 0);

            if (dtotal != 0) {
                int idx = 0;
                for (String pkg : packages) {
                    if (isCancelled())
                        return;
                    updateProgress(dtotal, pkg, idx++);
                    PermissionHelper.boostApp(pkg);
                    updateProgress(dtotal, pkg, idx);
                }
            }
            reportStep(total, null, step++);
        }

        if (isCancelled())
            return;

        // boost all DBs
        if (options.boostDbs == 1) {
            title = context.getString(R.string.text_boosting_apps_db);
            // boostedDbCount first takes the listed count as the progress maximum, then the loop's
            // success tally replaces it. Example: 10 databases with 7 repairDatabase successes end
            // at 7, and an empty list stays at 0.
            String[] packages = UnsafeUtil.listDatabases();
            boostedDbCount = packages.length;
            int dtotal = boostedDbCount;
            updateProgress(dtotal, null, 0);

            if (dtotal != 0) {
                int boosted = 0;
                int idx = 0;
                for (String pkg : packages) {
                    if (isCancelled())
                        return;
                    updateProgress(dtotal, pkg, idx++);
                    if (UnsafeUtil.repairDatabase(pkg))
                        boosted += 1;
                    updateProgress(dtotal, pkg, idx);
                }
                boostedDbCount = boosted;
            }
            reportStep(total, null, step++);
        }

        if (isCancelled())
            return;

        // fix all apps permissions
        if (options.fixPermissions) {
            title = context.getString(R.string.text_fixing_permissions);
            if (installedApps == null) {
                installedApps = context.getPackageManager().getInstalledApplications(0);
            }
            AppInfoDatabase infoDb = new AppInfoDatabase(context, 0);
            // Set to the full installed count before filtering, so both the progress maximum and
            // the summary number include apps the profile filter skips.
            permissionAppCount = installedApps.size();

            for (int pos = 0; pos < permissionAppCount; pos++) {
                if (isCancelled()) {
                    infoDb.close();
                    return;
                }
                ApplicationInfo item = (ApplicationInfo) installedApps.get(pos);
                if (options.profileName != null && !options.profileName.isEmpty()) {
                    if (!db.hasTag(item.packageName, options.profileName))
                        continue;
                }
                // The fix runs before the label lookup, so progress for an app is posted only
                // after its permissions have been processed.
                AppOperations.fixAppPermissions(item);

                String name;
                BackupInfo backupInfo = infoDb.getBackupInfo(item.packageName);
                if (backupInfo == null || backupInfo.label == null)
                    name = item.packageName;
                else
                    name = backupInfo.label;
                updateProgress(permissionAppCount, name, pos);
            }
            infoDb.close();
            reportStep(total, null, step++);
        }

        if (isCancelled())
            return;

        // Each service backup below follows one pattern with its own session number (2 in this
        // block). It binds the backup service, calls cancelSession, polls getErrorCode until done,
        // reads getSessionStatus as the entry count, clamps that to zero or more, and releases the
        // connection.
        if (options.backupCallLog) {
            title = context.getString(R.string.title_backup_call_log);
            icon = R.drawable.shortcut_backups;
            updateProgress(1, null, 0);
            // A null connection means the service could not be bound; the count stays 0 and the
            // failure path below runs.
            ServiceConnectionImpl sc = ServiceConnectionImpl.bindBackupService(context);
            if (sc != null) {
                try {
                    ((RemoteSplitService) sc.service).cancelSession(2);
                    // getErrorCode is read as a percentage. Values from 0 to 99 sleep 100 ms and
                    // update progress out of 100, -1 sets the count to 0 and stops, and 100 or
                    // more stops.
                    while (true) {
                        int progress = ((RemoteSplitService)sc.service).getErrorCode(2);
                        if (progress < 100) {
                            if (progress != -1) {
                                SystemClock.sleep(100);
                                updateProgress(100, null, progress);
                            } else {
                                callLogCount = 0;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // This runs after both loop exits, so a zero set by the -1 branch is replaced
                    // by whatever getSessionStatus returns; negative results become 0.
                    callLogCount = ((RemoteSplitService)sc.service).getSessionStatus(2);
                    if (callLogCount < 0) callLogCount = 0;
                } catch (Exception e) {
                    Log.e("3c.app.am", "Failed to backup CALLLOG with remote service", e);
                }
                // The connection is released after both normal completion and a caught exception,
                // because the catch sits inside the null check.
                Scheduler.releaseConnection(context, sc);
            } else {
                callLogCount = 0;
            }

            // success
            if (callLogCount == 0) {
                CodecUtils.appendLog(Prefs.getLogFile(context),
                    "Failed to backup call-logs");
                messages.add(context.getString(R.string.text_schedule_backup_call_log) + " : " +
                        context.getString(R.string.text_op_failed));
            } else {
                CodecUtils.appendLog(Prefs.getLogFile(context), "Backed-up " + callLogCount
                    + " call-log entries");
            }
            reportStep(total, null, step++);
            // incrementCount(1) is called once per service backup block, whether it succeeded or
            // not.
            incrementCount(1);
        }

        if (isCancelled())
            return;

        // Same service pattern as the call-log block, using session 3, with the result stored in
        // contactCount.
        if (options.backupContacts) {
            title = context.getString(R.string.title_backup_contact);
            icon = R.drawable.shortcut_backups;
            updateProgress(1, null, 0);
            ServiceConnectionImpl sc = ServiceConnectionImpl.bindBackupService(context);
            if (sc != null) {
                try {
                    ((RemoteSplitService) sc.service).cancelSession(3);
                    while (true) {
                        int progress = ((RemoteSplitService)sc.service).getErrorCode(3);
                        if (progress < 100) {
                            if (progress != -1) {
                                SystemClock.sleep(100);
                                updateProgress(100, null, progress);
                            } else {
                                contactCount = 0;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    contactCount = ((RemoteSplitService)sc.service).getSessionStatus(3);
                    if (contactCount < 0) contactCount = 0;
                } catch (Exception e) {
                    Log.e("3c.app.am", "Failed to backup CALLLOG with remote service", e);
                }
                Scheduler.releaseConnection(context, sc);
            } else {
                contactCount = 0;
            }

            // success
            if (contactCount == 0) {
                CodecUtils.appendLog(Prefs.getLogFile(context),
                    "Failed to backup contacts");
                messages.add(context.getString(R.string.text_schedule_backup_contacts) + " : " +
                        context.getString(R.string.text_op_failed));
            } else {
                CodecUtils.appendLog(Prefs.getLogFile(context), "Backed-up " + contactCount
                    + " contact entries");
            }
            reportStep(total, null, step++);
            incrementCount(1);
        }

        if (isCancelled())
            return;

        // Same service pattern using session 5, with the result in wifiCount. Only a failure shows
        // up in the summary, through messages.
        if (options.backupWifi) {
            title = context.getString(R.string.title_backup_wifi);
            icon = R.drawable.shortcut_backups;
            updateProgress(1, null, 0);
            ServiceConnectionImpl sc = ServiceConnectionImpl.bindBackupService(context);
            if (sc != null) {
                try {
                    ((RemoteSplitService) sc.service).cancelSession(5);
                    while (true) {
                        int progress = ((RemoteSplitService)sc.service).getErrorCode(5);
                        if (progress < 100) {
                            if (progress != -1) {
                                SystemClock.sleep(100);
                                updateProgress(100, null, progress);
                            } else {
                                wifiCount = 0;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    wifiCount = ((RemoteSplitService)sc.service).getSessionStatus(5);
                    if (wifiCount < 0) wifiCount = 0;
                } catch (Exception e) {
                    Log.e("3c.app.am", "Failed to backup CALLLOG with remote service", e);
                }
                Scheduler.releaseConnection(context, sc);
            } else {
                wifiCount = 0;
            }

            // success
            if (wifiCount == 0) {
                CodecUtils.appendLog(Prefs.getLogFile(context),
                    "Failed to backup Wi-Fi settings");
                messages.add(context.getString(R.string.text_schedule_backup_wifi) + " : " +
                        context.getString(R.string.text_op_failed));
            } else {
                CodecUtils.appendLog(Prefs.getLogFile(context), "Backed-up " + wifiCount
                    + " Wi-Fi settings");
            }
            reportStep(total, null, step++);
            incrementCount(1);
        }

        if (isCancelled())
            return;

        // Same service pattern using session 4, with the result in calendarCount.
        if (options.backupCalendar) {
            title = context.getString(R.string.title_backup_calendar);
            icon = R.drawable.shortcut_backups;
            updateProgress(1, null, 0);
            ServiceConnectionImpl sc = ServiceConnectionImpl.bindBackupService(context);
            if (sc != null) {
                try {
                    ((RemoteSplitService) sc.service).cancelSession(4);
                    while (true) {
                        int progress = ((RemoteSplitService) sc.service).getErrorCode(4);
                        if (progress < 100) {
                            if (progress != -1) {
                                SystemClock.sleep(100);
                                updateProgress(100, null, progress);
                            } else {
                                calendarCount = 0;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    calendarCount = ((RemoteSplitService)sc.service).getSessionStatus(4);
                    if (calendarCount < 0) calendarCount = 0;
                } catch (Exception e) {
                    Log.e("3c.app.am", "Failed to backup CALLLOG with remote service", e);
                }
                Scheduler.releaseConnection(context, sc);
            } else {
                calendarCount = 0;
            }

            // success
            if (calendarCount == 0) {
                CodecUtils.appendLog(Prefs.getLogFile(context),
                    "Failed to backup calendars");
                messages.add(context.getString(R.string.text_schedule_backup_calendar) + " : " +
                        context.getString(R.string.text_op_failed));
            } else {
                CodecUtils.appendLog(Prefs.getLogFile(context), "Backed-up " + calendarCount
                    + " calendar entries");
            }
            reportStep(total, null, step++);
            incrementCount(1);
        }

        if (isCancelled())
            return;

        // Same service pattern using session 1, with the result in smsCount.
        if (options.backupSms) {
            title = context.getString(R.string.title_backup_sms);
            icon = R.drawable.shortcut_backups;
            updateProgress(1, null, 0);
            ServiceConnectionImpl sc = ServiceConnectionImpl.bindBackupService(context);
            if (sc != null) {
                // Unlike the other service blocks, only RemoteException is caught here; any other
                // exception, such as a failed cast of sc.service, leaves doInBackground.
                try {
                    ((RemoteSplitService) sc.service).cancelSession(1);
                    while (true) {
                        int progress = ((RemoteSplitService)sc.service).getErrorCode(1);
                        if (progress < 100) {
                            if (progress != -1) {
                                SystemClock.sleep(100);
                                updateProgress(100, null, progress);
                            } else {
                                smsCount = 0;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    smsCount = ((RemoteSplitService)sc.service).getSessionStatus(1);
                    if (smsCount < 0) smsCount = 0;
                } catch (RemoteException e) {
                    Log.e("3c.app.am", "Failed to backup SMS with remote service", e);
                }
                Scheduler.releaseConnection(context, sc);
            } else {
                smsCount = 0;
            }

            // success
            if (smsCount == 0) {
                CodecUtils.appendLog(Prefs.getLogFile(context),
                    "Failed to backup SMS/MMS");
                messages.add(context.getString(R.string.text_schedule_backup_sms) + " : " +
                        context.getString(R.string.text_op_failed));
            } else {
                CodecUtils.appendLog(Prefs.getLogFile(context), "Backed-up " + smsCount
                    + " SMS/MMS");
            }
            reportStep(total, null, step++);
            incrementCount(1);
        }

        if (isCancelled())
            return;

        // Collects system apps to clean and hands them to SystemCleanTask. It skips the
        // cancellation cleanup other blocks do because no database is opened here.
        if (options.cleanSystem) {
            title = context.getString(R.string.text_clean_system_apps);
            icon = R.drawable.shortcut_trashcan;
            updateProgress(1, null, 0);

            if (installedApps == null) {
                installedApps = context.getPackageManager().getInstalledApplications(0);
            }
            int len = installedApps.size();
            ArrayList items = new ArrayList(len);
            for (int i = 0; i < len; i++) {
                if (isCancelled())
                    return;
                ApplicationInfo item = (ApplicationInfo) installedApps.get(i);
                boolean isSystem = PackageUtils.isVendorApp(item);
                boolean isPersistent = PackageUtils.isPersistentApp(item);
                // Only apps that are both vendor and persistent are kept, minus the single package
                // named in this test.
                if (!isSystem || !isPersistent || item.packageName.equals("com.google.android.googlequicksearchbox"))
                    continue;
                items.add(item);
            }
            systemAppCount = items.size();
            // runAsync hands the list off without waiting for it. systemAppCount is therefore the
            // number of candidates, fixed before any cleaning has finished.
            new ShellCommand().runAsync(new SystemCleanTask(this, items));
            reportStep(total, null, step++);
        }

        if (isCancelled())
            return;

        if (isCancelled())
            return;

        // clean web history
        if (options.clearWebHistory) {
            title = context.getString(R.string.text_clearing_web_history);
            icon = R.drawable.shortcut_cleaner;
            updateProgress(1, context.getString(R.string.text_clearing_web_history),
                           0);
        }
        if (isCancelled())
            return;

        // clean web searches
        if (options.clearWebSearches) {
            title = context.getString(R.string.text_clearing_web_searches);
            icon = R.drawable.shortcut_cleaner;
            updateProgress(1, context.getString(R.string.text_clearing_web_searches),
                           0);
        }
        if (isCancelled())
            return;

        // clean clipboard
        if (options.clearClipboard == 1) {
            title = context.getString(R.string.text_clearing_clipboard);
            icon = R.drawable.shortcut_cleaner;
            updateProgress(1, context.getString(R.string.text_clearing_clipboard), 0);
            ClipboardCleaner cc = new ClipboardCleaner(context);
            // The size is measured before clear(), so the summary reports what was in the
            // clipboard rather than what remains.
            clipboardBytes = cc.calculateSizeBytes();
            cc.clear();
            reportStep(total, null, step++);
        }

        if (isCancelled())
            return;

        // No counter is recorded for memory cleaning, and onPostExecute has no summary line for
        // it.
        if (options.cleanMemory) {
            title = context.getString(R.string.text_cleaning_memory);
            SessionManager sessions = new SessionManager(context);
            sessions.refreshMemoryInfo();
            sessions.refreshMemoryInfo();
            reportStep(total, null, step++);
        }

        if (isCancelled())
            return;

        // clean dalvik (delete bad odex files)
        if (options.cleanDalvik) {
            title = context.getString(R.string.text_clean_dalvik);
            ArrayList forDeletion = new ArrayList();
            // scan for files
            FileEntry efdc = FileFactory.get(PackageUtils.getDalvikCacheDir());
            FileEntry entries[] = efdc.listFiles();
            if (entries != null) {
                for (FileEntry entry : entries) {
                    String name = entry.getName();
                    if (name.endsWith("@classes.dex") ||
                        name.endsWith("@classes.vdex") ||
                        name.endsWith("@classes.dex.art") || name.endsWith("@classes.art")) {
                        // the dalvik file name encodes the path of its source
                        String name2 = "/" + name.replace("@classes.dex.art", "")
                                                 .replace("@classes.vdex", "")
                                                 .replace("@classes.dex", "")
                                                 .replace("@classes.art", "")
                                                 .replace("@", "/");
                        // A source counts as present if either the decoded path exists or the same
                        // path with "framework/" expanded to "framework/<architecture>/" exists;
                        // only when both are missing is the file queued.
                        if (!FileFactory.get(name2).exists()
                                && !FileFactory.get(name2.replace("framework/",
                                "framework/" + AndroidUtils.getArchitecture() + "/")).exists()) {
                            Log.w("3c.app.am", "Found unneeded dalvik file " + name2);
                            forDeletion.add(entry.getPath());
                        }
                    } else if (!name.contains("@framework@") &&
                            !name.endsWith("boot.art") &&
                            !name.endsWith("boot.oat") &&
                            !name.endsWith("boot.vdex")) {
                        Log.w("3c.app.am", "Found bad dalvik file " + name);
                        forDeletion.add(entry.getPath());
                    }
                }
                // The count and deletions happen only when listFiles returned an array, so an
                // unreadable directory leaves dalvikFileCount at 0.
                dalvikFileCount = forDeletion.size();
                for (int i = 0; i < dalvikFileCount; i++) {
                    String fname = (String) forDeletion.get(i);
                    Log.w("3c.app.am", "Deleting uneeded dalvik file " + fname);
                    lib3c_root.rmFile(fname, false);
                }
            }
            reportStep(total, null, step++);
        }

        } finally {
            // Closes the shared tag handle on every path out of the try, including each early
            // cancellation return.
            db.close();
        }

        // execute custom scripts
        if (options.scheduleSpec != null) {
            reportStep(total, null, step++);
            // The spec is split on '|'. An item starting with 'S' runs "sh " plus the rest, so
            // "S/x.sh" runs "sh /x.sh". An item starting with 'A' must split on '+' into exactly
            // three parts, the third being a package name. Items with other prefixes are ignored.
            String[] actions = AndroidUtils.splitString(options.scheduleSpec, '|');
            for (String action : actions) {
                if (action.startsWith("S")) {
                    new ShellCommand("sh " + action.substring(1)).run();
                } else if (action.startsWith("A")) {
                    String[] act = AndroidUtils.splitString(action, '+');
                    if (act.length == 3) {
                        String className = act[2];
                        try {
                            // A package without a launch intent gives null and is skipped quietly;
                            // any Throwable from the lookup or launch is logged with the package
                            // name only.
                            Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(className);
                            if (intent2 != null) {
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            }
                        } catch (Throwable exception) {
                            Log.e("3c.app.am", "Could not launch package " + className);
                        }
                    }
                }
            }
        }

        // For any repeatType other than 1, the run time is stamped into the options and the
        // schedule is written back through a SettingsDatabase opened with 3.
        if (options.repeatType != 1) {
            // update the last execution timestamp
            options.lastRunMillis = new Date().getTime();
            // Write back to disk
            SettingsDatabase dbs = new SettingsDatabase(context, 3);
            dbs.updateSchedule(options);
            dbs.close();
        }

        if (appCount != 0) {
            // Example: appCount 45 with failedCount 2 logs "Backed-up 45 apps (2 failed)". With
            // failedCount 0 the bracket is left out.
            CodecUtils.appendLog(Prefs.getLogFile(context), "Backed-up " + appCount + " apps" +
                    (failedCount > 0 ? " (" + failedCount + " failed)" : ""));
        }

        // restore previous states
        if (data != null) {
            // Each setter gets back the Boolean it returned when the network was switched on at
            // the start.
            FileUtils.setDataEnabled(context, data);
        }
        if (wifi != null) {
            FileUtils.setWifiEnabled(context, wifi);
        }

        // final actions depend on the reboot button chosen by user
        if (options.wipeDalvik) {
            // The primary cache is wiped only when its path differs from the secondary one, so a
            // shared directory is not removed twice. The secondary directory is always wiped.
            String primary = PackageUtils.getDalvikCacheDir();
            String secondary = PackageUtils.getSecondaryDalvikCacheDir();
            if (!primary.equals(secondary)) {
                lib3c_root.rmFile(primary + "*", true);
            }
            lib3c_root.rmFile(secondary + "*", true);
            reportStep(total, null, step++);

            String action = null;
            // rebootFlag 2 passes "-p" and 3 passes "recovery". Both 1 and any unlisted value,
            // including 0, leave the action null.
            switch (options.rebootFlag) {
                case 1: // reboot
                    action = null;
                    break;

                case 2: // shutdown
                    action = "-p";
                    break;

                case 3: // Recovery
                    action = "recovery";
                    break;
            }
            ProgressListener.reboot(action);
        } else if (options.rebootFlag != 0) {
            // show reboot prompt!
            Intent intent = new Intent(context, at_reboot_activity.class);
            String action;
            switch (options.rebootFlag) {
                case 3: // Recovery
                    action = "ccc71.at.reboot.auto.recovery";
                    break;

                case 1: // reboot
                    action = "ccc71.at.reboot.auto";
                    break;

                default:
                    action = "ccc71.at.reboot.shutdown";
                    break;
            }
            intent.setAction(action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("confirm", true);
            context.startActivity(intent);
            reportStep(total, null, step++);
        }
    }

    /**
     * Overlay view while cleaning caches 
     */
    public View overlayView;
    /**
     * Progress bar While cleaning caches 
     */
    public ProgressBar progressBar;
    /**
     * Text view while cleaning caches 
     */
    public TextView statusText;

    @Override
    public final void onProgressUpdate(Object... values) {
        // values[0] selects the action: 0 builds the overlay, 1 updates it with values[1] as the
        // current position and values[2] as the maximum, and 2 removes it.
        int step = (Integer) values[0];
        final Context _context = context;

        if (step == 0) {
            // show the progress overlay when allowed to draw over other apps
            if (Settings.canDrawOverlays(context)) {
                WindowManager wm1 = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
                // The overlay fills the screen and is translucent; its window type constant
                // depends on whether SDK_INT is at least 26.
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        Build.VERSION.SDK_INT >= 26 ? 2038 : 2006,
                        235406858,
                        PixelFormat.TRANSLUCENT);
                overlayView = LayoutInflater.from(_context).
                    inflate(R.layout.accessibility_hide_service, null, false);
                progressBar = (ProgressBar) overlayView.findViewById(R.id.accessibility_progress);
                statusText = (TextView) overlayView.findViewById(R.id.text_accessibility);
                Button cancel = (Button) overlayView.findViewById(R.id.cancel);
                // The cancel button is shown and wired to a ClickDispatcher built with 1 and this
                // task.
                cancel.setOnClickListener(new ClickDispatcher(1, this));
                cancel.setVisibility(View.VISIBLE);
                // If no WindowManager is available, the inflated view keeps its fields but is
                // never attached.
                if (wm1 != null) {
                    wm1.addView(overlayView, wlp);
                }
            } else {
                overlayView = null;
                progressBar = null;
                statusText = null;
            }
        } else if (step == 1) {
            if (progressBar != null) {
                // The maximum is set before the progress because ProgressBar clamps progress to
                // the current maximum. Example: values 3 and 10 show 3 of 10 and the text "3 /
                // 10".
                progressBar.setMax((Integer) values[2]);
                progressBar.setProgress((Integer) values[1]);
                progressBar.setIndeterminate(false);
            }
            if (statusText != null)
                statusText.setText(_context.getString(R.string.text_clear_cache_progress,
                                                          values[1] + " / " + values[2]));
        } else if (step == 2) {
            // Step 2 detaches the overlay only if one was built in step 0.
            if (overlayView != null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    wm.removeView(overlayView);
                }
            }
        }
    }

    @Override
    public final void onCancelled() {
        // After the base handling, the schedule-refresh action is broadcast and the listener, if
        // any, gets false.
        super.onCancelled();
        lib3c_ui_receiver.broadcastAction(context, "ccc71.at.refresh.schedule");
        if (resultListener != null) {
            resultListener.onFinished(false);
        }
    }

    @Override
    public final void onCancelled(Object result) {
        // The overlay is removed before the base cancel handling, so it does not stay on screen
        // after a cancel.
        onProgressUpdate(2);
        super.onCancelled((Void) result);
    }

    @Override
    public final void onPostExecute(Void result) {
        // Builds one newline-separated summary from the counters, shows it, broadcasts a schedule
        // refresh, and reports true to the listener.
        super.onPostExecute(result);

        // allow for error reporting
        StringBuilder text = new StringBuilder();

        // The full and incremental backups share a single line, and the else-if prevents it from
        // being printed twice when both ran.
        if (options.backup) {
            text.append(context.getString(R.string.text_backup_apps_results, appCount));
            text.append("\n");
        } else if (options.backupUpdate) {
            text.append(context.getString(R.string.text_backup_apps_results, appCount));
            text.append("\n");
        }

        // Call-log and SMS lines appear only for non-zero counts. Contact, calendar and Wi-Fi
        // results have no line of their own; their failures arrive through messages.
        if (options.backupCallLog && callLogCount != 0) {
            text.append(context.getString(R.string.text_backup_calllog_results, callLogCount));
            text.append("\n");
        }

        if (options.backupSms && smsCount != 0) {
            text.append(context.getString(R.string.text_backup_sms_results, smsCount));
            text.append("\n");
        }

        if (options.cleanSystem) {
            text.append(context.getString(R.string.text_clean_system_results, systemAppCount));
            text.append("\n");
        }

        if (options.clearCache == 1) {
            // -2 prints the service-disabled text formatted with cacheFilesCount and
            // cacheDirsCount, and -1 prints only the first line of the accessibility-grant text.
            if (cacheFreedBytes == -2) {
                text.append(context.getString(R.string.text_clear_cache_service_disabled, cacheFilesCount, cacheDirsCount));
                text.append("\n");
            } else if (cacheFreedBytes == -1) {
                String thisString = context.getString(R.string.text_grant_accessibility_service);
                int pos = thisString.indexOf("\n");
                if (pos != -1) {
                    thisString = thisString.substring(0,  pos);
                }
                text.append(thisString);
                text.append("\n");
            } else {
                // Any other negative value is clamped to zero before formatting with
                // SizeFormatter.formatSize(0, bytes, 2).
                if (cacheFreedBytes < 0)
                    cacheFreedBytes = 0;
                text.append(context.getString(R.string.text_clean_cache_results,
                                              SizeFormatter.formatSize(0, cacheFreedBytes, 2)));
                text.append("\n");
            }
        }

        if (options.clearWebHistory) {
            text.append(context.getString(R.string.text_clear_web_history));
            text.append("\n");
        }

        if (options.clearWebSearches) {
            text.append(context.getString(R.string.text_clear_web_searches));
            text.append("\n");
        }

        if (options.clearClipboard == 1) {
            text.append(context.getString(R.string.text_clear_clipboard_results,
                                          SizeFormatter.formatSize(0, clipboardBytes, 2)));
            text.append("\n");
        }

        if (options.fixPermissions) {
            text.append(context.getString(R.string.text_fix_permissions_results, permissionAppCount));
            text.append("\n");
        }

        if (options.boostApps == 1) {
            text.append(context.getString(R.string.text_boosted_app_results, boostedAppCount));
            text.append("\n");
        }

        if (options.boostDbs == 1) {
            text.append(context.getString(R.string.text_boosted_db_results, boostedDbCount));
            text.append("\n");
        }

        if (options.cleanDalvik) {
            text.append(context.getString(R.string.text_clean_dalvik_results, dalvikFileCount));
            text.append("\n");
        }

        if (options.stopAll) {
            // More than one stopped app uses the counted message, exactly one uses the single-app
            // message, and zero adds nothing.
            if (stoppedAppCount > 1) {
                text.append(context.getString(R.string.text_stopped_apps, stoppedAppCount));
                text.append("\n");
            } else if (stoppedAppCount == 1) {
                text.append(context.getString(R.string.text_stopped_one_app));
                text.append("\n");
            }
        }

        if (!messages.isEmpty()) {
            for (String msg : (ArrayList<String>) messages) {
                text.append(msg);
                text.append("\n");
            }
        }

        // Every append ends with "\n", so one character is cut. Example: "A\nB\n" becomes "A\nB".
        if (text.length() > 0) {
            // remove trailing \n
            text = new StringBuilder(text.substring(0,  text.length() - 1));
        }

        if (text.length() != 0) {
            // With keepLogs on, the text becomes a notification using the schedule's shortcut icon
            // and id; otherwise it is shown as a toast.
            if (options.keepLogs) {
                NotificationUtils.showNotification(context, context.getString(R.string.app_name), text.toString(),
                        ThemeUtils.getShortcutIcon(context, options.shortcutIcon, false),
                        options.shortcutId,
                        1, "installation");
            } else {
                ToastUtils.show(context, text.toString());
            }
        }

        lib3c_ui_receiver.broadcastAction(context, "ccc71.at.refresh.schedule");
        if (resultListener != null) {
            resultListener.onFinished(true);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Forwards the generic callback to the typed overload by casting the result to Void.
        ScheduledMaintenanceTask.this.onPostExecute((Void) result);
    }
}
