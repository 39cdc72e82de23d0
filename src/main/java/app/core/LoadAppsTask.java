package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ccc71.am.R;

import lib3c.controls.xposed.lib3c_blocked_apps;
import lib3c.ui.widgets.lib3c_expandable_list_view;

/**
 * Loads the permissions tab: every installed app with its requested permissions and the ones
 * blocked, and every requested permission with its apps; then shows them by app or by permission.
 * resetDate drops the blocked-permission configuration read before, so it is read again.
 */
public final class LoadAppsTask extends BackgroundTask {
    public final AppFilter fragment;
    public final boolean resetDate;
    public final ArrayList<StringListHolder> apps = new ArrayList<>();
    public final ArrayList<SwitchTag> permissions = new ArrayList<>();

    public LoadAppsTask(AppFilter fragment, boolean resetDate) {
        this.fragment = fragment;
        this.resetDate = resetDate;
    }

    @Override
    public final Object doInBackground(Object... params) {
        Context context = fragment.getSafeContext();
        if (context == null) return null;
        context = context.getApplicationContext();

        if (fragment.blockedApps == null || resetDate || !fragment.blockedAppsLoaded) {
            lib3c_blocked_apps blocked = new lib3c_blocked_apps(context);
            fragment.blockedAppsLoaded = blocked.readConfig();
            fragment.blockedApps = blocked;
        }
        if (fragment.refreshTask == null) {
            fragment.refreshTask = new ServiceConnector(context, 0);
        }

        PackageManager pm = context.getPackageManager();
        HashMap<String, SwitchTag> byName = new HashMap<>();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo info : packages) {
            if (isCancelled()) return null;
            if (info.applicationInfo == null || info.requestedPermissions == null) continue;
            StringListHolder app = new StringListHolder();
            app.packageName = info.packageName;
            app.packageInfo = info;
            app.applicationInfo = app.appInfo = info.applicationInfo;
            app.name = info.applicationInfo.loadLabel(pm).toString();
            app.icon = info.applicationInfo.loadIcon(pm);
            app.system = PackageUtils.isSystemApp(info.applicationInfo);
            app.frozen = !info.applicationInfo.enabled;
            app.highlighted = app.frozen;
            app.values = fragment.blockedApps.getBlocked(info.packageName);
            app.keys = new String[info.requestedPermissions.length];
            app.items = new ArrayList();
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                String full = info.requestedPermissions[i];
                String name = full.substring(full.lastIndexOf('.') + 1);
                app.keys[i] = name;
                SwitchTag perm = byName.get(name);
                if (perm == null) {
                    perm = new SwitchTag();
                    perm.permission = name;
                    perm.title = full;
                    perm.label = name;
                    try {
                        PermissionInfo pi = pm.getPermissionInfo(full, 0);
                        CharSequence label = pi.loadLabel(pm);
                        if (label != null) perm.label = label.toString();
                        CharSequence description = pi.loadDescription(pm);
                        if (description != null) perm.description = description.toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        // custom permission of an app not installed: its name is shown
                    }
                    byName.put(name, perm);
                    permissions.add(perm);
                }
                perm.apps.add(app);
            }
            apps.add(app);
        }
        Collections.sort(apps, new IntComparator(14));
        Collections.sort(permissions, (a, b) -> SizeFormatter.labelComparator.compare(a.label, b.label));
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        synchronized (fragment.lock) {
            if (fragment.loadTask == this) fragment.loadTask = null;
        }
        if (isCancelled() || fragment.isNotAttached() || fragment.rootView == null) return;
        fragment.appEntries.clear();
        fragment.appEntries.addAll(apps);
        lib3c_expandable_list_view list = fragment.rootView.findViewById(R.id.perm_list);
        if (fragment.appsView) {
            list.setAdapter(new PermissionListAdapter(fragment, apps, permissions));
        } else {
            list.setAdapter(new ListenerOff(fragment, permissions));
        }
    }
}
