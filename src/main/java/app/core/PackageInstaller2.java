package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import ccc71.am.R;

import lib3c.lib3c_root;

/** Facts about this app's own package. */
public class PackageInstaller2 {
    /** True when this app is a debuggable build. */
    public static boolean isDebuggable() {
        return (lib3c_root.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether the install watcher (app_installed_service) must run: any of the install-time
     * options (re-disable components or notifications, relink, back up new or updated apps,
     * installed pop-up) is on.
     */
    public static boolean isServiceRequired(Context context) {
        int[] keys = {R.string.PREFSKEY_APP_EVENT, R.string.PREFSKEY_APP_NOTIFICATION, R.string.PREFSKEY_APP_SD,
                R.string.PREFSKEY_BACKUP_NEW, R.string.PREFSKEY_BACKUP_UPDATE, R.string.PREFSKEY_INSTALL_POPUP};
        for (int key : keys) {
            if (Prefs.getPrefs().getBoolean(context.getString(key), false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes the odex of a system apk: the apk must still hold its classes.dex, and its odex file
     * and companion are removed so the system compiles the apk again; with fixPermissions the apk
     * gets mode 644. Returns null on success, else why it failed.
     */
    public static String deodex(Context context, String apk, boolean stripDex, boolean fixPermissions) {
        ZipArchive archive = new ZipArchive(apk, true);
        boolean hasDex = archive.findEntry("classes.dex") != null;
        archive.close();
        if (!hasDex) {
            return "no classes.dex";
        }
        String odexFile = AppUtils.getOdexPath(apk);
        if (odexFile != null) {
            lib3c_root.rmFile(odexFile, false);
            lib3c_root.rmFile(odexFile.replace(".odex", "." + AppUtils.dexDirName), false);
            if (FileFactory.get(odexFile).exists()) {
                return "odex file not removed";
            }
        }
        if (fixPermissions) {
            lib3c_root.rootChmod(true, false, "644", apk);
        }
        return null;
    }
}
