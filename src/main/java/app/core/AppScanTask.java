package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Kind 0, run when the app list tab is shown: checks the installed packages against the loaded
 * list and loads the list again, from scratch when it is marked dirty, empty, or an app was
 * installed, updated or removed meanwhile.
 */
public final class AppScanTask extends BackgroundTask {
    public final AppListFragment fragment;
    public final int kind;
    public boolean changed;

    public AppScanTask(AppListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Context context = fragment.getSafeContext();
        if (context == null) return null;
        HashMap<String, Long> known = new HashMap<>();
        for (AppInfo2 app : new ArrayList<AppInfo2>(fragment.allItems)) {
            known.put(app.packageName, app.lastUpdateTime);
        }
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        changed = installed.size() != known.size();
        for (int i = 0; !changed && i < installed.size(); i++) {
            PackageInfo pi = installed.get(i);
            Long updated = known.get(pi.packageName);
            changed = updated == null || updated != pi.lastUpdateTime;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        fragment.unregisterTask(this);
        if (fragment.getActivity() == null || fragment.rootView == null) return;
        if (changed || fragment.dirty) {
            fragment.dirty = false;
            fragment.loadApps(true, true, false, null);
        }
    }
}
