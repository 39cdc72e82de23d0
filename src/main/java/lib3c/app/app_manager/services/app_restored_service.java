/*
 * Restores app data that was staged under /data/app or /data/local/tmp/ccc71.at.restore.
 * findRestoreSource and restoreApps both search those folders with lib3c_root.rootFind at depth 2,
 * trying /data/app first. For apps staged in the tmp folder, restoreApps first installs their APKs
 * with pm install. For every app it then replaces the matching files under /data/data/<package>
 * with a root copy, fixes their ownership and removes the staged source when the copy succeeds.
 * enableReceiver turns on app_restored_receiver, and onStartCommand hands the work to a
 * ServiceTask.
 */
package lib3c.app.app_manager.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import app.core.ActionTask;
import app.core.FileEntry;
import app.core.FileBase;
import app.core.FileFactory;
import app.core.FileAccess;
import app.core.PackageUtils;
import app.core.PathBuilder;
import app.core.ServiceTask;
import app.core.StringUtils;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.app.app_manager.receivers.app_restored_receiver;
import lib3c.lib3c_root;

/**
 * Service to restore apps and their data in background
 */
public class app_restored_service extends Service {

	/**
	 * App is restored from /data/app and does not need installation
	 */
	public static final int SOURCE_DATA_APP = 0;
	
	/**
	 * Returns SOURCE_DATA_APP (0) when entries are found under /data/app, 1 when they are found
	 * only in the tmp folder, and -1 when neither search finds any.
	 */
	public static int findRestoreSource() {
        ArrayList<String> appList = lib3c_root.rootFind(2, "/data/app", "ccc71.at.restore");

        int source_type;
        if (appList == null || appList.isEmpty()) {
            appList = lib3c_root.rootFind(2, "/data/local/tmp/ccc71.at.restore", "ccc71.at.restore");
            // restored from /data/local/tmp
            source_type = 1;
        } else
            source_type = SOURCE_DATA_APP;

        if (appList != null) {
            for (String app : appList) {
            }
            // An empty tmp result also returns -1 even though source_type was already set to 1.
            if (!appList.isEmpty())
                return source_type;
        }

        return -1;
    }

    /**
     * Restore .apk and data apps
     * @param context application context
     */
    public static boolean restoreApps(Context context, ActionTask task) {
        // Uses the same search order as findRestoreSource, so both agree on which folder is being
        // restored.
        ArrayList<String> appList = lib3c_root.rootFind(2, "/data/app", "ccc71.at.restore");

        if (appList == null || appList.isEmpty()) {
            appList = lib3c_root.rootFind(2, "/data/local/tmp/ccc71.at.restore", "ccc71.at.restore");
        }

        boolean selfDone = false;

        if (appList != null) {
            int total = appList.size();
            int cur = 0;
            for (String app : appList) {
                // The package name is read from a fixed path segment (counted after the leading
                // "/"), so the restore folder layout must keep the same depth.
                boolean localTmpApp = app.startsWith("/data/local/tmp");
                // For example, "/data/app/com.example/ccc71.at.restore" splits into data, app,
                // com.example, and so on, so parts[2] is the package; a tmp path has two more
                // leading segments, hence parts[4].
                String[] parts = StringUtils.split(app.substring(1), '/');
                String appname;
                if (localTmpApp)
                    appname = parts[4];
                else
                    appname = parts[2];

                Log.v("3c.app.am", "Restoring app " + appname + " from local : " + localTmpApp + ", root: " + app);

                // The parent folder holds the APKs of a tmp-staged app, and it is the folder
                // deleted after a successful restore.
                FileEntry appEntryBase = FileFactory.get(app).getParent();
                if (localTmpApp) {
                    if (task != null)
                        task.updateProgress(total, context.getString(R.string.text_install), cur);
                    FileEntry dir = (FileBase) appEntryBase;
                    FileEntry[] entries = dir.listFiles(null);
                    String[] apks;
                    if (entries != null) { // keep only files ending in .apk
                        ArrayList<FileEntry> arr = new ArrayList<>();
                        for (FileEntry entry : entries) {
                            if (entry.getName().endsWith(".apk")) {
                                arr.add(entry);
                            }
                        }
                        int num = arr.size();
                        apks = new String[num];
                        for (int p = 0; p < num; p++) {
                            apks[p] = arr.get(p).getName();
                        }
                    }
                    else {
                        apks = new String[0];
                    }

                    String scriptl = "";
                    for (String apk : apks) {
                        scriptl = PathBuilder.startWith(scriptl, " ").append(dir.getPath()).append("/").append(apk).toString();
                    }
                    // "pm install" is prefixed once, so all APKs in the folder go into a single
                    // command; a folder with no APKs yields the bare "pm install".
                    scriptl = "pm install" + scriptl;

                    lib3c_root.runRootScript(scriptl, true);
                    Log.v("3c.app.am", "Restored APKs");
                }

                // copy everything
                if (task != null)
                    task.updateProgress(total, context.getString(R.string.text_extracting_data), cur++);

                // An entry whose contents cannot be listed leaves success false, so its source is
                // kept below.
                boolean success = false;
                FileEntry[] entries = FileFactory.get(app).listFiles(null);
                if (entries != null) {
                    // cleanup previous data
                    for (FileEntry entry : entries) {
                        if (lib3c_root.fileExists(StringUtils.concatBuilder("/data/data/", appname, "/").append(entry.getName()).toString()))
                            lib3c_root.rmFile(StringUtils.concatBuilder("/data/data/", appname, "/").append(entry.getName()).toString(), true);
                    }
                    success = lib3c_root.rootCopy(app, "/data/data/" + appname, true);
                }

                // selfDone is returned to the caller and becomes true only when this app's own
                // package was among those restored.
                if (appname.equals(context.getPackageName()))
                    selfDone = true;

                // The owner string is "uid.uid" for an installed package, e.g. uid 10123 gives
                // "10123.10123". Otherwise it falls back to the owner and group (ownership[1] and
                // [2]) of the existing /data/data folder, and it stays null if that also fails.
                ApplicationInfo ai = PackageUtils.getAppInfo(context, appname);
                String uids = null;
                if (ai != null) {
                    uids = ai.uid + "." + ai.uid;
                }
                if (uids == null) {
                    // Look for app in /data/data
                    Log.w("3c.app.am", "No UIDS on null AI");
                    String[] ownership = FileAccess.getOwnership(FileFactory.get("/data/data/" + appname));
                    if (ownership != null) {
                        uids = ownership[1] + "." + ownership[2];
                    }
                }

                Log.w("3c.app.am", "Restoring app " + appname + " data with owner " + uids);

                // Ownership is fixed and at.cfg is deleted whether or not the copy succeeded.
                FileAccess.fixAccess("/data/data/" + appname, "/data/data/" + appname, uids);
                lib3c_root.rmFile("/data/data/" + appname + "/at.cfg", false);

                if (!success)
                    Log.w("3c.app.am", "Failed restoring app " + appname + "'s data");

                // remove source
                if (success) {
                    // For a tmp-staged app the whole parent folder, APKs included, is removed; for
                    // /data/app only the data entry itself is removed.
                    if (app.startsWith("/data/local/tmp")) {
                        lib3c_root.rmFile(appEntryBase.getPath(), true);
                    } else
                        lib3c_root.rmFile(app, true);
                }
            }
        }

        return selfDone;
    }
	
	public static void enableReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, app_restored_receiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
    }

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int id) {
		// START_STICKY asks to be restarted after a kill; the restore work runs in the ServiceTask
		// created here.
		lib3c_root.ensureAppContext(this);
		new ServiceTask(0, this);
		return START_STICKY;
	}
}
