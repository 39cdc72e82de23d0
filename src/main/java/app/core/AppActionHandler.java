/*
 * Reacts to actions taken on a selection of app entries shown in AppListFragment, holding that
 * fragment and the selected AppInfo2 list. Most callbacks return at once when the fragment is
 * detached and otherwise ask it to reload through loadApps. Callbacks that change backup or
 * rotation state first update the selected entries in place and notify the backups, event, easy
 * and permission fragments. showDetails and openAppInfo act on the first selected entry only,
 * while editTags and scanApps hand the whole selection to an activity or a task.
 */
package app.core;

import android.content.Intent;
import android.util.Log;
import android.widget.GridView;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.controls.xposed.lib3c_app_rotate;
import lib3c.lib3c_root;

public final class AppActionHandler extends ProgressListener {
    /**
     * Fragment that every callback acts on; its detached state gates most of them.
     */
    public final AppListFragment fragment;
    /**
     * Selected AppInfo2 entries, cast on each read; callbacks change their fields in place, and
     * restoreApps removes these same objects from the fragment's allItems.
     */
    public final ArrayList apps;

    public AppActionHandler(AppListFragment fragment, ArrayList apps) {
        super(15);
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public final void refresh(boolean z) {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        // The grid's adapter is read before the reload and may be null, in which case the
        // StartupTask pass below is skipped.
        ListController appListAdapter2 = (ListController) ((GridView) appListFragment.rootView.findViewById(R.id.apps_table)).getAdapter();
        // a new backup shows in the rows at once, as after restoreApps and relinkApps
        if (z) {
            for (Object entry : this.apps) {
                AppListFragment.fillBackupInfo(appListFragment, appListFragment, (AppInfo2) entry);
            }
        }
        // The reload runs on every refresh, whether or not z asked for backup info to be refilled;
        // only z also notifies the backups and easy fragments.
        appListFragment.loadApps(false, false, false, null);
        if (appListAdapter2 != null) {
            new StartupTask(1, this, appListAdapter2).execute(new Void[0]);
        }
        if (z) {
            appListFragment.notifyFragmentUpdate("backups");
            appListFragment.notifyFragmentUpdate("easy");
        }
    }

    @Override
    public final void onHide() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    @Override
    public final void onPause() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    /**
     * onSearch, like onFilter and the selection callbacks below, reloads the same way whatever z
     * is.
     */
    @Override
    public final void onSearch(boolean z) {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    @Override
    public final void onFilter(boolean z) {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    @Override
    public final void selectAll() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    @Override
    public final void deselectAll() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    @Override
    public final void clearSelection() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    /**
     * Notifies the four dependent fragments before reloading, and passes true as the second
     * argument to loadApps, as resetRotations, restoreApps and relinkApps also do.
     */
    @Override
    public final void resetSelections() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.notifyFragmentUpdate("backups");
        appListFragment.notifyFragmentUpdate("event");
        appListFragment.notifyFragmentUpdate("easy");
        appListFragment.notifyFragmentUpdate("permission");
        appListFragment.loadApps(false, true, false, null);
    }

    @Override
    public final void onSort() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    /**
     * Needs a non-empty apps list: get(0) throws IndexOutOfBoundsException otherwise, and no
     * detach check is made.
     */
    @Override
    public final void showDetails() {
        new OpenAppDialog(this.fragment.getActivity(), 0, ((AppInfo2) this.apps.get(0)).appInfo.packageName).show();
    }

    /**
     * Opens the system details for the first selected package only, with the same non-empty
     * precondition as showDetails.
     */
    @Override
    public final void openAppInfo() {
        AppUtils.openDetails(this.fragment.getActivity(), ((AppInfo2) this.apps.get(0)).appInfo.packageName, true, null);
    }

    @Override
    public final void resetRotations() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.notifyFragmentUpdate("backups");
        appListFragment.notifyFragmentUpdate("event");
        appListFragment.notifyFragmentUpdate("easy");
        appListFragment.notifyFragmentUpdate("permission");
        ArrayList arrayList = this.apps;
        int size = arrayList.size();
        // Each selected entry returns to defaults before the reload reads it: screen and
        // notification flags off, key and link states 0, and rotation Free stored as its enum
        // ordinal.
        for (int i = 0; i < size; i++) {
            AppInfo2 appEntry4 = (AppInfo2) arrayList.get(i);
            appEntry4.screenOn = false;
            appEntry4.notifEnabled = false;
            appEntry4.keyState = 0;
            appEntry4.rotateType = lib3c_app_rotate.RotateType.Free.ordinal();
            appEntry4.linkState = 0;
        }
        appListFragment.loadApps(false, true, false, null);
    }

    /**
     * Starts a BackupRestoreTask over the whole selection with a Listener tagged 0 for this
     * handler, without checking whether the fragment is detached.
     */
    @Override
    public final void scanApps() {
        Listener listener = new Listener(0, this);
        AppListFragment appListFragment = this.fragment;
        new BackupRestoreTask(appListFragment, this.apps, appListFragment, null, listener).executeUI(new Void[0]);
    }

    @Override
    public final void onRefresh() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    @Override
    public final void onReload() {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.loadApps(false, false, false, null);
    }

    @Override
    public final void editTags() {
        AppListFragment appListFragment = this.fragment;
        // Package names and labels go into two parallel arrays, so index i of apps and names
        // always describes the same entry.
        Intent intent = new Intent(appListFragment.getSafeContext(), manage_tags_dialog.class);
        ArrayList arrayList = this.apps;
        int size = arrayList.size();
        String[] strArr = new String[size];
        String[] strArr2 = new String[size];
        for (int i = 0; i < size; i++) {
            strArr[i] = ((AppInfo2) arrayList.get(i)).packageName;
            strArr2[i] = ((AppInfo2) arrayList.get(i)).label;
        }
        intent.putExtra("apps", strArr);
        intent.putExtra("names", strArr2);
        try {
            // Request code 10239 lets the fragment's result handler tell the tag editor's reply
            // apart; a failure to launch is only logged.
            appListFragment.startActivityForResult(intent, 10239);
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to start tag editor activity", e);
        }
    }

    /**
     * Entries whose appInfo is in arrayList are left alone. For the rest: with a backup and z set,
     * restoreData is set, backupFile cleared and backup info refilled; with a backup and z2 set or
     * pseudo root active, restoreLibs is set and pending cleared instead; otherwise the entry
     * leaves allItems and its appInfo leaves items. Example: hasBackup true, z false, z2 false and
     * no pseudo root gives removal.
     */
    @Override
    public final void restoreApps(ArrayList arrayList, boolean z, boolean z2) {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        appListFragment.notifyFragmentUpdate("backups");
        appListFragment.notifyFragmentUpdate("event");
        appListFragment.notifyFragmentUpdate("easy");
        appListFragment.notifyFragmentUpdate("permission");
        ArrayList arrayList2 = this.apps;
        int size = arrayList2.size();
        for (int i = 0; i < size; i++) {
            AppInfo2 appEntry4 = (AppInfo2) arrayList2.get(i);
            if (!arrayList.contains(appEntry4.appInfo)) {
                if (!appEntry4.hasBackup || !z) {
                    if (!appEntry4.hasBackup || (!z2 && !lib3c_root.pseudoRoot)) {
                        appListFragment.allItems.remove(appEntry4);
                        appListFragment.items.remove(appEntry4.appInfo);
                    } else {
                        appEntry4.restoreLibs = true;
                        appEntry4.pending = false;
                        AppListFragment.fillBackupInfo(appListFragment, appListFragment, appEntry4);
                    }
                } else {
                    appEntry4.restoreData = true;
                    appEntry4.backupFile = null;
                    AppListFragment.fillBackupInfo(appListFragment, appListFragment, appEntry4);
                }
            }
        }
        appListFragment.loadApps(false, true, false, null);
    }

    /**
     * For each selected entry whose appInfo is not in arrayList, the ApplicationInfo is looked up
     * again by package name, backup info is refilled and pending is cleared, then the list
     * reloads.
     */
    @Override
    public final void relinkApps(ArrayList arrayList) {
        AppListFragment appListFragment = this.fragment;
        if (appListFragment.isDetached()) {
            return;
        }
        ArrayList arrayList2 = this.apps;
        int size = arrayList2.size();
        for (int i = 0; i < size; i++) {
            AppInfo2 appEntry4 = (AppInfo2) arrayList2.get(i);
            if (!arrayList.contains(appEntry4.appInfo)) {
                appEntry4.appInfo = PackageUtils.getAppInfo(appListFragment.getSafeContext(), appEntry4.packageName);
                AppListFragment.fillBackupInfo(appListFragment, appListFragment, appEntry4);
                appEntry4.pending = false;
            }
        }
        appListFragment.loadApps(false, true, false, null);
    }
}
