package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * Package helpers; the shared ones stand in AppUtils, which this extends.
 */
public abstract class PackageUtils extends AppUtils {
    // Where apps moved to the SD card live
    public static final String appSdPath = "/mnt/asec";

    public static PackageInfo getPackageInfo(final Context context, final String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isSystemApp(final ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isUpdatedSystemApp(final ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public static boolean isOnExternal(final ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    public static boolean isBackupAllowed(final ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_ALLOW_BACKUP) != 0;
    }

    // 0 user app, 1 system app, 2 updated system app
    public static int getAppType(final ApplicationInfo appInfo) {
        if (isUpdatedSystemApp(appInfo)) {
            return 2;
        }
        return isSystemApp(appInfo) ? 1 : 0;
    }

    public static boolean canInstallOnSd(final Context context) {
        return Environment.isExternalStorageRemovable() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSecondaryDexPath(final String appPackageName) {
        return getSecondaryDalvikCacheDir() + appPackageName.replaceAll("/", "@").substring(1) + "@classes.dex";
    }

    // Enabled unless the app (components null) or all the listed components are disabled
    public static boolean isComponentEnabled(final Context context, final String packageName, final String components) {
        return !isComponentDisabled(context, packageName, components);
    }
}
