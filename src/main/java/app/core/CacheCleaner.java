/*
 * Frees storage by clearing cached data. With root, it builds shell script text in getScript or
 * buildRmCommands and runs it through lib3c_root. Without root, it asks clear_cache_service to
 * clear each installed app's cache through accessibility. clearCache chooses the path and returns
 * the change in free bytes reported by getFreeSpace. During the accessibility pass it updates the
 * public appsProcessed, appsTotal and aborted fields, so other code can read progress and whether
 * the run stopped early.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lib3c.app.app_manager.services.clear_cache_service;
import lib3c.lib3c_root;

@SuppressWarnings({"ResultOfMethodCallIgnored", "TryFinallyCanBeTryWithResources"})
public final class CacheCleaner extends ScriptController {
    // appsProcessed is set after each app in the accessibility pass. appsTotal holds the size of
    // the filtered app list for that pass.
    public int        appsProcessed;
    public int        appsTotal;
    // Set true when the accessibility service turns off mid-run. clearCache then returns -2
    // instead of a byte count.
    public boolean    aborted;
    // Glob patterns that getScript writes one per line into the root script. The last pattern
    // matches the cache directory of every package under /data/data.
    public final String[] cachePaths = {
            "/cache/*",
            "/data/bugreports/*",
            "/data/local/tmp/*",
            "/data/system/dropbox/*",
            "/data/data/*/cache/*"
    };

    public CacheCleaner(Context context) {
        super(context);
    }

    // Sums free bytes on /data, and also on /cache when a StatFs for /cache can be created; if
    // that constructor throws, only /data counts. Example: 1000 free blocks of 4096 bytes give
    // 4,096,000 bytes.
    public static long getFreeSpace() {
        StatFs statFs = new StatFs("/data");
        StatFs cache = null;
        try {
            cache = new StatFs("/cache");
        }
        catch (Exception ignored) {
        }
        long retVal = statFs.getFreeBlocksLong() * statFs.getBlockSizeLong();
        if (cache != null)
            retVal += cache.getFreeBlocksLong() * cache.getBlockSizeLong();
        return retVal;
    }

    @Override
    public final String getScript() {
        // Root-only paths are added first. Then comes one line per storage directory from
        // StorageDirs, matching each app's cache folder under Android/data. Without root, the
        // script holds only those storage lines after the shebang.
        StringBuilder script = new StringBuilder("#!/system/bin/sh\n");

        // root only
        if (lib3c_root.rootReady) {
            for (String cache : cachePaths) {
                script.append("").append(cache).append("\n");
            }
            script.append("").append(AppUtils.getDalvikCacheDir()).append("").append(AppUtils.getDalvikCacheDir()).append("*.tmp\n");
        }

        String[] storageDirs = new StorageDirs((Context) context).getPaths();
        for (String storage : storageDirs) {
            script.append("").append(storage).append("/Android/data/*/cache/*\n");
        }

        return script.toString();
    }

    @Override
    public final String getFileName() {
        return "99_at_cache_cleaner";
    }

    /**
     * Build the cache-clearing rm commands for a list of applications,
     * optionally restricted to apps carrying the given tag and, when the
     * package list is not empty, to the listed packages.
     */
    public final StringBuilder buildRmCommands(String tag, List<ApplicationInfo> apps, String[] selected) {
        // A null or empty tag skips the tag check, and an empty selected array skips the package
        // check, so both together keep every app in apps. Example: tag "games" with selected
        // {"a.b"} keeps a.b only if it carries that tag.
        Context ctx = (Context) context;
        AppInfoDatabase appTags = new AppInfoDatabase(ctx, 1);

        List<String> cachedApps = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            if (tag != null && !tag.isEmpty() && !appTags.hasTag(app.packageName, tag)) {
                continue;
            }
            if (selected.length != 0) {
                boolean isSelected = false;
                for (String pkg : selected) {
                    if (pkg.equals(app.packageName)) {
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected)
                    continue;
            }
            cachedApps.add(app.packageName);
        }

        String[] storageDirs = (new StorageDirs(ctx)).getPaths();
        StringBuilder command = new StringBuilder();

        for (String cachedApp : cachedApps) {
            PathUtils.appendAll(command, "rm -r /data/data/", cachedApp, "/cache/*\n");
            for (String storage : storageDirs) {
                StringUtils2.appendAll(command, "", storage, "/Android/data/", cachedApp);
                command.append("/cache/*\n");
            }
        }

        return command;
    }

    public final long clearCache(final ProgressTask updateRunnable, String tag) {
        final Context ctx = (Context) context;

        // Free space is sampled before clearing so the result is the gain. If anything below
        // throws, the Throwable is swallowed and the difference is still computed.
        long freeSpace = 0;
        try {
            freeSpace = getFreeSpace();

            if (lib3c_root.rootReady) {
                // A null tag runs the full getScript. Any non-null tag, even an empty one, limits
                // the script to buildRmCommands output, where an empty tag keeps all installed
                // apps.
                if (tag == null) {
                    final String res = getScript();
                    lib3c_root.runRootScript(res, true);
                }
                else {
                    PackageManager pm = ctx.getPackageManager();
                    List<ApplicationInfo> apkList = pm.getInstalledApplications(PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_UNINSTALLED_PACKAGES);

                    StringBuilder res = buildRmCommands(tag, apkList, new String[0]);
                    lib3c_root.runRootScript(res.toString(), true);
                }
            }
            else if (!clear_cache_service.isAccessibilityEnabled(ctx)) {
                // Without root and without the accessibility service enabled, nothing can be
                // cleared, so -1 is returned before any progress update.
                return -1;
            }
            else {
                int i = 0;

                // Progress is sent as publishUpdate(0) at the start, publishUpdate(1, i + 1, max)
                // before and publishUpdate(1, i, max) after each app, and publishUpdate(2) after
                // the loop.
                updateRunnable.publishUpdate(0);

                PackageManager pm = ctx.getPackageManager();
                List<ApplicationInfo> apkList = pm.getInstalledApplications(PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_UNINSTALLED_PACKAGES);

                AppInfoDatabase appTags = new AppInfoDatabase(ctx, 1);
                String[] selected = new String[0];

                // Filter by tag and, when given, by package list
                List<ApplicationInfo> apps = new ArrayList<>();
                for (ApplicationInfo app : apkList) {
                    if (tag != null && !tag.isEmpty() && !appTags.hasTag(app.packageName, tag)) {
                        continue;
                    }
                    if (selected.length != 0) {
                        boolean isSelected = false;
                        for (String pkg : selected) {
                            if (pkg.equals(app.packageName)) {
                                isSelected = true;
                                break;
                            }
                        }
                        if (!isSelected)
                            continue;
                    }
                    apps.add(app);
                }

                int max = apps.size();
                appsProcessed = 0;
                appsTotal = max;

                // The service state is checked again before every app. If it is off, aborted is
                // set and the loop ends, so clearCache returns -2.
                for (ApplicationInfo app : apps) {
                    // The system may disable the accessibility service while apps are processed
                    if (!clear_cache_service.isAccessibilityEnabled(ctx)) {
                        Log.e("3c.app.am", "Clear cache accessibility service disabled by the system after " + i + "" + max + " apps");
                        aborted = true;
                        break;
                    }

                    updateRunnable.publishUpdate(1, i + 1, max);

                    // Skip these packages and this app itself
                    if (!app.packageName.equals("com.google.android.ext.shared") &&
                            !app.packageName.equals("com.qualcomm.ltebc_vzw") &&
                            !app.packageName.equals("com.quicinc.cne.CNEService") &&
                            !app.packageName.equals("com.google.android.onetimeinitializer") &&
                            !app.packageName.equals("") &&
                            !app.packageName.equals(ctx.getPackageName())) {
                        // The listed packages and this app's own package are counted and reported
                        // in progress but not sent to the service.
                        clear_cache_service.clearCacheViaAccessibility(ctx, app.packageName);
                    }

                    i++;
                    appsProcessed = i;
                    updateRunnable.publishUpdate(1, i, max);

                    // Cancellation is checked only after an app is finished, so the current app's
                    // request is completed before the loop stops.
                    if (updateRunnable.isCancelled()) {
                        break;
                    }
                }

                appTags.close();

                // Bring the app back to front
                if (i != 0 || aborted) {
                    // Runs when at least one app was processed or the run aborted.
                    // getLaunchIntentForPackage may return null, and any exception is logged, not
                    // rethrown.
                    try {
                        Intent appIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                        if (appIntent != null) {
                            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            ctx.startActivity(appIntent);
                        }
                    }
                    catch (Exception e) {
                        Log.w("3c.app.am", "Failed to bring app back to front", e);
                    }
                }

                updateRunnable.publishUpdate(2);
            }
        }
        catch (Throwable e) {
        }

        // Example: 500,000,000 free bytes before and 650,000,000 after return 150,000,000. An
        // aborted run returns -2 whatever space was freed.
        if (aborted)
            return -2L;
        return getFreeSpace() - freeSpace;
    }
}
