/*
 * Repairs apps whose /data/app entries are links to APKs outside /data. relinkApps runs from a
 * RelinkTask under a lock on the service and walks /data/app in two passes. The first pass
 * collects links whose target lies outside /data and /mnt/asec; for each one it judges installed,
 * it moves the link, queues the package with app_installed_service and broadcasts the package's
 * uid. The second pass waits for each collected package to appear and reinstalls it from backup
 * when it is missing or looks corrupted. media_relink_receiver is disabled when no further work is
 * expected.
 */
package lib3c.app.app_manager.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import app.core.AndroidUtils;
import app.core.AppOperations;
import app.core.FileEntry;
import app.core.FileBase;
import app.core.FileFactory;
import app.core.FileReader2;
import app.core.PackageAvailableNotifier;
import app.core.PackageUtils;
import app.core.RelinkTask;
import app.core.ShellCommand;

import ccc71.am.R;

import java.io.File;
import java.util.HashMap;

import lib3c.app.app_manager.receivers.media_relink_receiver;
import lib3c.lib3c_root;

/**
 * Service relinking apps in /data/app whose APK links point outside /data
 *
 */
public class media_relink_service extends Service {

    public static Intent relinkIntent = null;

    /**
     * Relink all apps on the SD card
     *
     * @param context app context
     */
    public static void relinkApps(media_relink_service service, Context context, RelinkTask task, Intent intent) {
        // Locking on the service instance makes concurrent relinkApps calls for the same service
        // run one after another.
        synchronized (service) {
            // get the actual apk to relink for, or null for all
            String changed = intent.getDataString();
            if (changed != null && changed.startsWith("file://")) {
                changed = changed.substring(7);
            }

            int count = 0;
            HashMap<FileEntry, String> updated = new HashMap<>();
            FileEntry path = FileFactory.get("/data/app");
            final FileEntry[] files = path.listFiles(null);
            if (files != null && files.length != 0) {
                int max = files.length;

                PackageManager pm = context.getPackageManager();
                String[] lines = null; // read system packages.xml lazily, only when needed
                for (int i = 0; i < max; i++) {
                    path = files[i];
                    task.updateProgress(max, path.getName(), i);
                    final FileEntry resolved = path.resolve();
                    // Only alias entries (links) are considered, and their resolved target decides
                    // the rest.
                    if (!((FileBase) path).isAlias()) {
                        continue;
                    }

                    if (resolved.getPath().startsWith("/data")) {
                        continue;
                    }

                    if (resolved.getPath().startsWith("/mnt/asec")) {
                        continue;
                    }

                    // keep count of non-data alias apps
                    count++;

                    String apkLink = resolved.getPath();
                    String pathLink = path.getDisplayPath();
                    // A target outside changed, or one whose file is missing, is counted but
                    // neither recorded nor handled.
                    if (changed == null || (apkLink.startsWith(changed) && resolved.exists())) {
                        updated.put(path, apkLink);

                        // installed is cleared when the archive cannot be parsed or when the
                        // installed app's label differs from its package name; a package with no
                        // app info stays true.
                        boolean installed = true;
                        PackageInfo pi = pm.getPackageArchiveInfo(apkLink, 0);
                        ApplicationInfo ai = null;
                        if (pi != null) {
                            ai = PackageUtils.getAppInfo(context, pi.packageName);

                            if (ai !=null) {
                                String label = pm.getApplicationLabel(ai).toString();
                                if (!label.equals(pi.packageName)) {
                                    installed = false;
                                }
                            }
                            if (installed) {
                                app_installed_service.notifyPackage(context, pi.packageName);
                            }
                        } else {
                            Log.e("3c.app.am", "NO package from archive");
                            installed = false;
                        }
                        if (installed) {
                            // When resolveLink gives a path different from the link, the link
                            // entry is moved to that path with root.
                            String result = AndroidUtils.resolveLink(pathLink);
                            if (result != null && !result.equals(pathLink)) {
                                lib3c_root.moveFile(pathLink, result);
                                int uid = 0;
                                String pkg = null;
                                if (ai!=null) {
                                    uid = ai.uid;
                                    pkg = ai.packageName;
                                }
                                else {
                                    pkg = pi.packageName;

                                    // look up the uid in the system packages.xml
                                    if (lines == null) {
                                        // copy packages.xml readable to the cache dir
                                        String cache = context.getCacheDir().getPath();
                                        String output = cache + "/packages.xml";
                                        String command = "dd if=/data/system/packages.xml of=" + output + "\nchmod 777 " + output;
                                        new ShellCommand(command, true).execute();
                                        // parse contents
                                        lines = FileReader2.readLines(output);
                                        new File(output).delete();
                                    }
                                    // The uid comes from the userId attribute, or sharedUserId when
                                    // the package uses a shared user id, e.g. userId="10123"
                                    // on the package's line gives 10123. The last matching line
                                    // wins, and uid stays 0 when nothing matches.
                                    for (String line : lines) {
                                        if (line.contains("name=\"" + pkg + "\"")) {
                                            String key = line.contains("userId=\"") ? "userId=\"" : "sharedUserId=\"";
                                            int idx = line.indexOf(key);
                                            if (idx < 0) continue;
                                            String subline = line.substring(idx + key.length());
                                            String usr = subline.substring(0, subline.indexOf("\""));
                                            uid = Integer.parseInt(usr);
                                        }
                                    }
                                }
                                // The broadcast text carries the uid and the package, e.g.
                                // "package available 10123 com.example".
                                PackageAvailableNotifier.notifyAvailable(context, "package available " + uid + " " + pkg);

                            }
                        }
                    }
                }

                // The second pass runs over the apps recorded in updated, in HashMap order.
                int limit = updated.size();
                int idx = 0;
                for (FileEntry entry : updated.keySet()) {
                    task.updateProgress(limit, entry.getName(), idx++);
                    final String apkPath = updated.get(entry);
                    final FileEntry file = FileFactory.get(apkPath);
                    String pathLink = entry.getDisplayPath();
                    // The same filter as in the first pass is checked again against the file's
                    // current state.
                    if (changed == null || (apkPath.startsWith(changed) && file.exists())) {
                        String result = AndroidUtils.resolveLink(pathLink);
                        PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 0);
                        if (pi != null) {
                            ApplicationInfo ai = null;
                            // wait for the package to show up, up to 10 retries one second apart
                            int maxIterations = 10;
                            while (true) {
                                ai = PackageUtils.getAppInfo(context, pi.packageName);
                                // Because of the post-decrement this allows up to 11 lookups with
                                // 10 one-second sleeps between them, about 10 seconds at most.
                                if (ai != null || maxIterations-- <= 0) break;
                                SystemClock.sleep(1000);
                            }
                            if (ai != null) {
                                String label = pm.getApplicationLabel(ai).toString();
                                if (label.equals(pi.packageName)) {
                                    // a label equal to the package name marks a corrupted install
                                    Log.d("3c.app.am", "Relinking corrupted app " + label);
                                    // A corrupted install is backed up and uninstalled, then
                                    // treated as missing so it is reinstalled below.
                                    AppOperations.backupAndUninstall(context, ai);
                                    ai = null;
                                }
                            }
                            if (ai == null) {
                                task.message2 = service.getString(R.string.text_relinking);
                                Log.w("3c.app.am", "App still not installed " + apkPath);
                                Log.w("3c.app.am", "Reinstalling app and relinking");
                                // The package is queued with app_installed_service before
                                // installFromBackup is called with the resolved link and the APK
                                // path.
                                app_installed_service.notifyPackage(context, pi.packageName);
                                AppOperations.installFromBackup(context, result, pi.packageName, apkPath);
                            }
                        } else
                            Log.e("3c.app.am", "NO PI");
                    }
                }
            }

            // disable the receiver if we are not waiting for more apps
            if (count == 0 || (changed == null && updated.size() == 0)) {
                setReceiverEnabled(context, false);
            }
        }
    }

    /**
     * Enables or disables the media relink receiver
     *
     * @param context application context
     * @param enable  whether to enable or disable it
     */
    public static void setReceiverEnabled(Context context, boolean enable) {
        // Both branches target the same receiver and differ only in the enabled state;
        // DONT_KILL_APP keeps the running app alive.
        if (enable) {
            ComponentName download_receiver = new ComponentName(context, media_relink_receiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(download_receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            ComponentName download_receiver = new ComponentName(context, media_relink_receiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(download_receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // no binding
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.ensureAppContext(this);
        // A null intent, as on a sticky restart, stops the service instead of starting a relink.
        if (intent != null) {
            Context ctx = getApplicationContext();
            RelinkTask copyTask = new RelinkTask(this, ctx, intent);
            copyTask.executeParallel();
            return START_STICKY;
        } else {
            stopSelf();
            return START_NOT_STICKY;
        }
    }
}
