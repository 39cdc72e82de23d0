package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import lib3c.lib3c_root;

/** Outcome of one backup, restore or move of an app: mode is the operation code the callers switch on. */
public class MoveResult {
    public boolean success;
    public int mode;
    public ApplicationInfo appInfo;
    public String packageName;
    public String appName;
    public String path;
    public String message;
    public boolean rebootNeeded;

    public MoveResult(boolean success, int mode, ApplicationInfo appInfo, String message) {
        this(mode, appInfo, null);
        this.success = success;
        this.message = message;
    }

    public MoveResult(int mode, ApplicationInfo appInfo, String path) {
        this.mode = mode;
        this.appInfo = appInfo;
        this.path = path;
        if (appInfo != null) {
            packageName = appInfo.packageName;
            Context context = lib3c_root.getAppContext();
            CharSequence label = context != null ? appInfo.loadLabel(context.getPackageManager()) : null;
            appName = label != null ? label.toString() : packageName;
        }
    }
}
