/*
 * Loads the backup list for a BackupFragment in two phases and then rebinds its grid.
 * doInBackground scans the backup locations into the fragment's appList when refresh is set,
 * rebuilds filteredList with user and system counts, and calls onLoadFinished. onPostExecute then
 * sorts filteredList, installs a new PackageAdapter or reuses the old one, restores the scroll
 * position and updates the usage bars. The task writes straight into fields of the controller it
 * was given, so entries, backupItems, appList and filteredList are state shared by the two phases.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.util.Log;
import android.widget.GridView;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Collections;

public final class AppLoadTask extends BackgroundTask {
    /**
     * When set, filteredList is rebuilt and a new adapter is created even if refresh is false.
     */
    public final boolean forceRebuild;
    public final boolean refresh;
    /**
     * Scroll state to restore after binding; when null, the grid's current scroll state is
     * captured and used instead.
     */
    public final Bundle savedState;
    public final boolean restoreSelection;
    /**
     * Counts of kept entries, filled only while filteredList is being rebuilt; otherwise they stay
     * 0.
     */
    public int userAppCount;
    public int systemAppCount;
    public final BackupFragment controller;

    public AppLoadTask(BackupFragment controller, boolean refresh, boolean forceRebuild, Bundle savedState, boolean restoreSelection) {
        this.userAppCount = 0;
        this.systemAppCount = 0;
        this.controller = controller;
        this.refresh = refresh;
        this.forceRebuild = forceRebuild;
        this.savedState = savedState;
        this.restoreSelection = restoreSelection;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        this.controller.entries = Prefs.getBackupLocations();
        FileBase backupFile = FileFactory.get(this.controller.entries[0]);
        if (!backupFile.exists()) {
            backupFile.canAccessAsRoot();
        }

        // Rescans only on refresh; otherwise whatever appList the controller already holds is
        // reused.
        if (refresh) {
            this.controller.backupItems = BackupScanner.listEntries(this.controller.entries);
            this.controller.appList = new ArrayList(this.controller.backupItems.length);
            AppInfoDatabase infoDatabase = new AppInfoDatabase(this.controller.getSafeContext(), 1);

            for (FileEntry fileEntry : this.controller.backupItems) {
                // The database is closed on this early return as well as after the loop.
                if (isCancelled()) {
                    infoDatabase.close();
                    return null;
                }

                FileEntry archiveDir = fileEntry;
                // Names with a leading dot and names ending in _.test_directory are skipped; every
                // other directory name is taken as a package name.
                if (archiveDir.isDirectory() && !archiveDir.getName().startsWith(".") && !archiveDir.getName().endsWith("_.test_directory")) {
                    AppInfo2 appEntry = new AppInfo2();
                    appEntry.packageName = archiveDir.getName();
                    appEntry.paths.add(archiveDir.getPath());
                    appEntry.tags = infoDatabase.getTagsOf(appEntry.packageName);
                    appEntry.tagsUpdated = infoDatabase.getTagsUpdated(appEntry.packageName);
                    BackupInfo backupInfo = this.controller.db.getBackupInfo(appEntry.packageName);
                    appEntry.backupInfo = backupInfo;
                    if (backupInfo != null) {
                        appEntry.backupTime = backupInfo.lastMod;
                        appEntry.backupVersion = backupInfo.versionCode;
                        appEntry.backupSize = backupInfo.backupSize;
                        appEntry.backupPath = backupInfo.dest;
                    }

                    BackupFragment.resolveAppInfo(this.controller, appEntry);

                    AppInfo2 merged = appEntry;

                    // The same package can appear in more than one backup location. A later hit is
                    // folded into the first one: its paths are appended, and version, size and
                    // label are copied from it only when its backupVersion is higher. For example,
                    // an existing version of 10 and a new one of 12 gives 12. backupTime and
                    // backupPath stay from the first hit.
                    for (AppInfo2 existing : (ArrayList<AppInfo2>)this.controller.appList) {
                        if (existing.packageName.equals(appEntry.packageName)) {
                            if (appEntry.backupVersion > existing.backupVersion) {
                                existing.backupVersion = appEntry.backupVersion;
                                existing.backupSize = appEntry.backupSize;
                                existing.label = appEntry.label;
                            }

                            existing.paths.addAll(appEntry.paths);
                            merged = null;
                            break;
                        }
                    }

                    if (merged != null) {
                        this.controller.appList.add(merged);
                    }
                }
            }

            infoDatabase.close();
        }

        // filteredList is rebuilt after a rescan, on forceRebuild, or when none exists yet.
        // Entries for which matchesFilter returns false are kept and counted as system or user
        // according to isSystem.
        if (refresh || forceRebuild || controller.filteredList == null) {
            int count = this.controller.appList.size();
            this.controller.filteredList = new ArrayList(count);

            for (int i = 0; i < count; i++) {
                // On cancellation this returns at once, so filteredList may be left partly filled.
                if (isCancelled()) {
                    return null;
                }

                AppInfo2 appEntry = (AppInfo2) this.controller.appList.get(i);
                if (!this.controller.matchesFilter(appEntry)) {
                    if (appEntry.isSystem) {
                        this.systemAppCount++;
                    } else {
                        this.userAppCount++;
                    }

                    this.controller.filteredList.add(appEntry);
                }
            }
        }

        // Called at the end of this method, before it returns, with the counts already set.
        this.controller.onLoadFinished(this);
        return null;
    }

    @Override
    public final void onCancelled() {
        // Stops the refresh indicator unless the fragment reports that it is not attached.
        if (this.controller.isNotAttached()) {
            return;
        }
        this.controller.refreshLayout.setRefreshing(false);
    }

    @Override
    public final void onPostExecute(Object result) {
        BackupFragment fragment = this.controller;
        if (!fragment.isNotAttached() && !this.isCancelled()) {
            GridView gridView = fragment.rootView.findViewById(R.id.apps_table);
            if (gridView != null) {
                gridView.setOnItemClickListener(fragment);
                gridView.setOnItemLongClickListener(fragment);
                // A caller-supplied state takes precedence; otherwise the grid's position is
                // captured before the adapter is replaced.
                Bundle scrollState = this.savedState;
                if (scrollState == null) {
                    scrollState = ViewUtils.saveScrollState(gridView);
                }

                PackageAdapter oldAdapter = (PackageAdapter)gridView.getAdapter();
                boolean useOldAdapter = this.forceRebuild;
                boolean refresh = this.refresh;
                // A new adapter is built on refresh, forceRebuild or restoreSelection, or when the
                // grid has none. The else branch therefore always has a non-null oldAdapter.
                if (refresh || oldAdapter == null || useOldAdapter || this.restoreSelection) {
                    // With no filteredList yet, the old adapter's items become the data to sort.
                    if (fragment.filteredList == null && oldAdapter != null) {
                        fragment.filteredList = oldAdapter.items;
                    }

                    ArrayList data = fragment.filteredList;
                    int sortMode = fragment.sortMode;
                    int cmp = AppListFragment.LIST_MODE_DEFAULT;
                    ListModeComparator comparator = new ListModeComparator();
                    comparator.mode = sortMode;
                    // Sorts filteredList in place by the fragment's sortMode, so the new adapter
                    // wraps the already ordered list.
                    Collections.sort(data, comparator);
                    PackageAdapter adapter = new PackageAdapter(fragment, fragment.filteredList);
                    gridView.setAdapter(adapter);
                    fragment.adapter = adapter;

                    if (oldAdapter != null) {
                        try {
                            // Any Throwable from finalizing the replaced adapter is logged rather
                            // than propagated, so binding still completes.
                            oldAdapter.finalize();
                        } catch (Throwable e) {
                            Log.e("example.app.am", "Failed to finalize adapter", e);
                        }
                    }
                } else {
                    // We can reuse the same adapter
                    oldAdapter.notifyDataSetChanged();
                    // Because the same adapter is kept, restoreScrollState is handed null instead
                    // of the saved state.
                    scrollState = null;
                }

                ViewUtils.restoreScrollState(gridView, scrollState);
                // The bars are updated only on refresh or forceRebuild, when doInBackground
                // rebuilt filteredList and filled the counts. A filterType ordinal of 0 shows both
                // bars, 1 shows only the user bar and 2 shows only the system bar. Any other
                // ordinal leaves the bars as they were.
                if (refresh || useOldAdapter) {
                    switch (fragment.filterType.ordinal()) {
                        case 0:
                            fragment.userUsageBar.setVisibility(View.VISIBLE);
                            fragment.systemUsageBar.setVisibility(View.VISIBLE);
                            fragment.userUsageBar.setTitle(this.userAppCount + " Apps");
                            fragment.systemUsageBar.setTitle(this.systemAppCount + " Apps");
                            break;
                        case 1:
                            fragment.userUsageBar.setVisibility(View.VISIBLE);
                            fragment.systemUsageBar.setVisibility(View.GONE);
                            fragment.userUsageBar.setTitle(this.userAppCount + " Apps");
                            break;
                        case 2:
                            fragment.userUsageBar.setVisibility(View.GONE);
                            fragment.systemUsageBar.setVisibility(View.VISIBLE);
                            fragment.systemUsageBar.setTitle(this.systemAppCount + " Apps");
                            break;
                    }
                }

                // The refresh indicator is stopped here only when the grid view was found.
                fragment.refreshLayout.setRefreshing(false);
            }
        }
    }
}
