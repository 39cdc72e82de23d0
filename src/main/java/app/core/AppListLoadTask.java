package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.GridView;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib3c.controls.xposed.lib3c_app_rotate;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * Loads the app list tab: on a rescan it reads the installed packages and their per-app states
 * into new entries, then keeps the entries its filter lets through, sorts them by the sort mode
 * and binds them to the grid.
 */
public final class AppListLoadTask extends BackgroundTask {
    public final AppListFragment fragment;
    public final boolean rescan;
    public final boolean forced;
    public final Bundle listState;
    public ArrayList loaded;
    public final ArrayList filtered = new ArrayList();
    public int userAppCount;
    public int systemAppCount;

    public AppListLoadTask(AppListFragment fragment, boolean rescan, boolean forced, Bundle listState) {
        this.fragment = fragment;
        this.rescan = rescan;
        this.forced = forced;
        this.listState = listState;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Context context = fragment.getSafeContext();
        if (context == null) return null;

        ArrayList source;
        if (rescan) {
            loaded = loadInstalledApps(context);
            if (loaded == null) return null;
            source = loaded;
        } else {
            source = new ArrayList(fragment.allItems);
        }

        // An entry is listed when matchesFilter returns false.
        for (AppInfo2 app : (ArrayList<AppInfo2>) source) {
            if (isCancelled()) return null;
            if (!fragment.matchesFilter(app)) {
                if (app.system) systemAppCount++;
                else userAppCount++;
                filtered.add(app);
            }
        }
        ListModeComparator comparator = new ListModeComparator();
        comparator.mode = fragment.sortMode;
        Collections.sort(filtered, comparator);
        return null;
    }

    public final ArrayList loadInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        ArrayList list = new ArrayList(packages.size());

        String[] screenApps = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(context, "at_screen_apps"));
        String[] fullScreenApps = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(context, "at_full_screen_apps"));
        String[] rotateApps = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(context, "at_rotate_apps"));
        String[] crystalApps = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(context, "at_crystal_apps"));
        String[] lockedApps = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(context, "at_locked_apps"));

        // the apps whose notifications are off (asked through root), for the icon and the dialog's button
        AppOperations notifs = new AppOperations();
        notifs.loadNotifState(context);

        AppInfoDatabase db = new AppInfoDatabase(context, 1);
        SettingsDatabase settings = new SettingsDatabase(context, 0);
        try {
            for (PackageInfo pi : packages) {
                if (isCancelled()) return null;
                ApplicationInfo ai = pi.applicationInfo;
                if (ai == null) continue;

                AppInfo2 app = new AppInfo();
                app.packageInfo = pi;
                app.appInfo = ai;
                app.applicationInfo = ai;
                app.packageName = pi.packageName;
                CharSequence label = ai.loadLabel(pm);
                app.label = label != null ? label.toString() : pi.packageName;
                app.versionName = pi.versionName;
                app.versionCode = pi.versionCode;
                app.currentVersionName = pi.versionName;
                app.currentVersionCode = pi.versionCode;
                app.uid = ai.uid;
                app.isInstalled = (ai.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
                app.fromPlayStore = "com.android.vending".equals(pm.getInstallerPackageName(pi.packageName));
                app.system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                app.isSystem = app.system;
                app.hasGoogle = pi.packageName.startsWith("com.google.");
                app.updated = (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                app.hasUpdate = app.updated;
                app.disabled = !ai.enabled;
                app.frozen = app.disabled;
                app.isExternalSd = (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
                app.hasSdCard = app.isExternalSd;
                app.dataBackupable = (ai.flags & ApplicationInfo.FLAG_ALLOW_BACKUP) != 0;
                app.hasSplits = ai.splitSourceDirs != null && ai.splitSourceDirs.length != 0;
                app.relinked = settings.hasRelink(pi.packageName);
                app.noNotifications = notifs.notifDisabledApps != null && notifs.notifDisabledApps.contains(pi.packageName);
                app.installTime = pi.firstInstallTime;
                app.lastUpdateTime = pi.lastUpdateTime;
                app.tags = db.getTagsOf(pi.packageName);
                app.tagsUpdated = db.getTagsUpdated(pi.packageName);

                // Per-app states from the xposed lists: a bare name, or "<package>:<value>".
                String prefix = pi.packageName + ":";
                app.screenOn = contains(screenApps, pi.packageName);
                app.inFullScreenApps = contains(fullScreenApps, pi.packageName);
                app.rotateType = lib3c_app_rotate.RotateType.Free.ordinal();
                int rotate = valueOf(rotateApps, pi.packageName, prefix);
                if (rotate > 0 && rotate < lib3c_app_rotate.RotateType.values().length) app.rotateType = rotate;
                app.crystalState = valueOf(crystalApps, pi.packageName, prefix);
                app.keyState = valueOf(lockedApps, pi.packageName, prefix);
                app.protectedState = app.keyState;
                list.add(app);
            }
        } finally {
            db.close();
            settings.close();
        }
        return list;
    }

    private static boolean contains(String[] lines, String packageName) {
        for (String line : lines) {
            if (line.equals(packageName)) return true;
        }
        return false;
    }

    // 1 for a bare name, the number after ':' for "<package>:<value>", 0 when not listed
    private static int valueOf(String[] lines, String packageName, String prefix) {
        for (String line : lines) {
            if (line.equals(packageName)) return 1;
            if (line.startsWith(prefix)) {
                try {
                    return Integer.parseInt(line.substring(prefix.length()));
                } catch (NumberFormatException e) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public final void onCancelled() {
        fragment.unregisterTask(this);
        if (fragment.refreshLayout != null) fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public final void onPostExecute(Object result) {
        fragment.unregisterTask(this);
        if (fragment.getActivity() == null || fragment.rootView == null || isCancelled()) return;
        if (rescan) {
            if (loaded == null) return;
            fragment.allItems = loaded;
        }
        fragment.items = filtered;
        fragment.filteredItems = filtered;

        GridView gridView = fragment.rootView.findViewById(R.id.apps_table);
        if (gridView != null) {
            gridView.setOnItemClickListener(fragment);
            gridView.setOnItemLongClickListener(fragment);
            Bundle scrollState = listState != null ? listState : ViewUtils.saveScrollState(gridView);
            ListController old = (ListController) gridView.getAdapter();
            if (old != null && old.currentTask != null) {
                old.currentTask.cancel(false);
                fragment.unregisterTask(old.currentTask);
            }
            // The sort button comes back here; the adapter locks it again while sizes load.
            fragment.sortButton.setEnabled(true);
            gridView.setAdapter(new ListController(fragment, filtered, rescan || forced));
            ViewUtils.restoreScrollState(gridView, scrollState);
        }

        fragment.userUsageBar.setTitle(userAppCount + " Apps");
        fragment.sysUsageBar.setTitle(systemAppCount + " Apps");
        fragment.refreshLayout.setRefreshing(false);
    }
}
