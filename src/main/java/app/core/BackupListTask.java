/*
 * Refreshes the UI after backup settings or favourites change, using three untyped fields whose
 * meaning depends on how the object was built. The three-argument constructor sets mode 0 and
 * stores the settings dialog, the package list and the filter being edited. In that mode
 * notifyBackupChanged reloads the package's saved filter from the database and swaps it into the
 * adapter's group map. onUriResult instead reads the same fields as weak references to an
 * activity, a holder and an adapter, and records a picked Uri as a favourite. The no-arg
 * constructor leaves the fields null, so they must be assigned before onUriResult runs.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.ListView;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public final class BackupListTask extends ProgressListener {
    /**
     * Selects the branch in notifyBackupChanged: 0 from the three-argument constructor, 1 from the
     * no-arg one, which makes notifyBackupChanged do nothing.
     */
    public final int mode;
    /**
     * These three fields change type with use: in mode 0 they hold the dialog, the BackupFilter
     * and the AppInfo2 list; onUriResult casts each of them to a WeakReference.
     */
    public Object preferences;
    public Object mainActivity;
    public Object listBackup;

    public BackupListTask() {
        this.mode = 1;
    }

    public BackupListTask(BackupSettingsDialog dialog, ArrayList backups, BackupFilter settings) {
        this.mode = 0;
        this.preferences = dialog;
        this.listBackup = backups;
        this.mainActivity = settings;
    }

    @Override
    public void notifyBackupChanged(boolean z) {
        switch (this.mode) {
            case 0: {
                BackupSettingsDialog dialog = (BackupSettingsDialog) this.preferences;
                ListView listView = (ListView) dialog.findViewById(R.id.multi_backups);
                if (listView != null) {
                    SettingsDatabase backups = new SettingsDatabase(dialog.getContext(), 1);
                    // Only the first package in the list is looked up, so the list must be
                    // non-empty or get(0) throws; the database is closed as soon as the filter is
                    // read.
                    BackupFilter backup = backups.getBackupSettings(((AppInfo2) ((ArrayList) this.listBackup).get(0)).packageName);
                    backups.close();
                    BackupsAdapter backupsAdapter = (BackupsAdapter) listView.getAdapter();
                    backupsAdapter.notifyDataSetChanged();
                    BackupFilter backupSettings = (BackupFilter) this.mainActivity;
                    HashMap backupGroups = backupsAdapter.backupGroups;
                    // The group list moves from the old filter key to the freshly loaded one, and
                    // the old key is removed before its fields are overwritten below.
                    backupGroups.put(backup, (ArrayList) backupGroups.get(backupSettings));
                    backupGroups.remove(backupSettings);
                    // Copies every loaded setting into the filter object the caller already holds,
                    // so anyone referencing that object sees the reloaded values.
                    backupSettings.filterName = backup.filterName;
                    backupSettings.includeApk = backup.includeApk;
                    backupSettings.apkVersion = backup.apkVersion;
                    backupSettings.includeData = backup.includeData;
                    backupSettings.dataVersion = backup.dataVersion;
                    backupSettings.includeCache = backup.includeCache;
                    backupSettings.includeStorage = backup.includeStorage;
                    backupSettings.storageLevel = backup.storageLevel;
                    backupSettings.extraClassName = backup.extraClassName;
                    backupSettings.enabled = backup.enabled;
                    backupSettings.sortIndex = backup.sortIndex;
                    backupsAdapter.notifyDataSetChanged();
                    // The dialog receives the same map instance the adapter uses, so both see the
                    // re-keyed groups.
                    dialog.groupedBackups = backupGroups;
                }
                return;
            }
            default:
                return;
        }
    }

    public void onUriResult(boolean z, Object[] objArr) {
        Activity activity = (Activity) ((WeakReference) this.listBackup).get();
        FavsHolder favsHolder2 = (FavsHolder) ((WeakReference) this.mainActivity).get();
        BaseAdapter favsAdapter2 = (FavsAdapter) ((WeakReference) this.preferences).get();
        // Acts only when all three referents are still alive, the result reports success through
        // z, and exactly one Uri came back; in any other case the result is dropped without
        // notice.
        if (activity != null && favsAdapter2 != null && favsHolder2 != null && z && objArr != null && objArr.length == 1) {
            Uri uri = (Uri) objArr[0];
            FavoriteStore favs = new FavoriteStore(activity, 0);
            // The favourite is keyed as "URI:" plus the Uri's last path segment, and its value is
            // the full Uri string.
            String str = "URI:" + uri.getLastPathSegment();
            String uri2 = uri.toString();
            // Saved favourites are loaded only while the in-memory map is empty, so storeFav adds
            // to the existing entries instead of starting from an empty set.
            if (((TreeMap) favs.entries).isEmpty()) {
                favs.loadFavs();
            }
            favs.storeFav(str, uri2);
            favsHolder2.favNames = favs.getFavNames();
            favsHolder2.favPaths = favs.getFavPaths();
            favs.close();
            // The holder's name and path lists are replaced first, so the invalidated adapter
            // redraws from the new data.
            favsAdapter2.notifyDataSetInvalidated();
        }
    }
}
