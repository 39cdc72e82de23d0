/*
 * Shows installed apps in a scrollable grid with single or multi selection, sorting, filters and a
 * comparison against each app's newest backup. Most changes funnel into loadApps: item clicks,
 * sort and select menu items, filter results, refresh and the end of a scroll. loadApps decides
 * between a full rescan and a redraw and hands the work to a load task. selectedItems is shared by
 * the click handlers, select menus and action buttons, and the open button is enabled only while
 * it holds exactly one entry. Filter settings live in nullable Boolean fields, where null means
 * unset, and travel through the filter activity's extras and the saved instance state under the
 * same keys. fillBackupInfo works out versionDiff as the backup version code minus the installed
 * one.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ccc71.am.R;
import lib3c.app.app_manager.dialogs.filter_dialog;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_swipe_refresh;
import lib3c.ui.widgets.lib3c_usage_bar;

/**
 * The fragment is its own click, long-click, item and scroll listener, so one instance receives
 * every grid and button event; bindViews attaches it to the views.
 */
public class AppListFragment extends AppFragment implements FilterableTab, SearchableTab, FilterableList, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, View.OnLongClickListener, View.OnClickListener {

    public static final int LIST_MODE_DEFAULT = 0;

    public lib3c_button openButton;
    public Button manageButton;
    public Button multiButton;
    public Button sortButton;

    public List items = null;
    /**
     * Set when a reload has to wait; onScrollStateChanged runs the reload and clears the flag once
     * the grid goes idle.
     */
    public boolean pendingReload;
    /**
     * Entries the user has picked, shared by item clicks, the select menu items and the manage and
     * open buttons; it is cleared before each rebuild so entries never pile up across selections.
     */
    public final ArrayList selectedItems = new ArrayList<>();
    public final ArrayList pendingItems = new ArrayList<>();
    public Bitmap icon = null;
    public boolean multiSelect = false;
    public boolean compactMode;
    /**
     * True while the grid is flinging or being touched, false once it is idle.
     */
    public boolean scrolling;
    public lib3c_usage_bar userUsageBar;
    public lib3c_usage_bar sysUsageBar;
    public BackupCatalog appState;
    /**
     * Starts at 1, the same value the name sort menu item sets, so a fresh list matches the button
     * label reset in loadApps.
     */
    public int sortMode = 1;
    /**
     * Every loaded entry; the select menu items walk it and test each entry against matchesFilter
     * themselves.
     */
    public ArrayList allItems = new ArrayList<>();
    /**
     * When non-null, searchApps walks this list instead of allItems.
     */
    public ArrayList filteredItems;
    public String filterTags = "";
    public String textFilter = "";
    /**
     * Index of the last search hit, or -1 before any hit; searchApps resumes from the row after
     * it.
     */
    public int lastMatchIndex = -1;
    public lib3c_swipe_refresh refreshLayout;

    /**
     * Tri-state filters: null means unset, true and false each keep one side of a property, and
     * matchesFilter tests only the non-null ones.
     */
    public Boolean fullscreenFilter;
    public Boolean rotateFilter;
    public Boolean backupableFilter;
    public Boolean crystallizedFilter;
    public Boolean screenOnFilter;
    public Boolean linkFilter;
    public Boolean magiskFilter;
    public Boolean uninstallFilter;
    public Boolean notifFilter;
    public Boolean bundleFilter;
    public Boolean protectedFilter;
    public Boolean frozenFilter;

    /**
     * Two-state filters that are only on or off, so they are always written to extras and saved
     * state, unlike the Boolean fields above.
     */
    public boolean updatableFilter;
    public boolean upgradableFilter;

    public AppInfoDatabase appDatabase;
    public AppOperations iconLoader;

    /**
     * Each row pairs a button id with two drawables, the second being the _light variant;
     * getTintStates hands the table out unchanged.
     */
    public final int[][] buttonIcons = {
            {R.id.button_multi, R.drawable.content_select_single, R.drawable.content_select_single_light},
            {R.id.button_sort, R.drawable.collections_sort_by_size, R.drawable.collections_sort_by_size_light},
            {R.id.button_manage, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light},
    };

    /**
     * Fills an entry's installed version, backup version, backup count and versionDiff, and
     * refreshes the cached backup record and tags when they no longer match the newest backup.
     * backupVersionCode stays -1 unless a backup name or archive supplies one.
     */
    public static void fillBackupInfo(AppListFragment source, AppListFragment fragment, AppInfo2 entry) {
        PackageManager pm = fragment.getSafeContext().getPackageManager();
        int backupVersionCode = -1;
        String versionName;
        int versionCode;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(entry.appInfo.packageName, 0);
            versionName = packageInfo.versionName;
            entry.versionName = versionName;
            versionCode = packageInfo.versionCode;
            entry.versionCode = versionCode;
        } catch (Exception e) {
            versionName = null;
            versionCode = -1;
        }
        Context context = fragment.getSafeContext();
        if (context == null) return;

        // The cached record is read first so it is rewritten below only when it no longer matches
        // what the backup listing shows.
        entry.backupInfo = fragment.appDatabase.getBackupInfo(entry.appInfo.packageName);
        FileEntry[] backups = fragment.appState.listBackups(entry.packageName, false);
        FileEntry latest = null;
        // The first listed backup counts as the newest; a null or empty listing leaves latest null
        // and takes the no-backup branch.
        if (backups != null) {
            entry.backupCount = backups.length;
            if (backups.length != 0) latest = backups[0];
        }
        entry.hasBackup = latest != null;

        if (latest == null) {
            BackupInfo info = entry.backupInfo;
            // A cached record whose versionCode is already -1 is kept, so an app without backups
            // is not saved again on every pass.
            if (info == null || info.versionCode != -1) {
                BackupInfo noBackup = new BackupInfo();
                entry.backupInfo = noBackup;
                noBackup.versionCode = -1;
                noBackup.label = entry.label;
                noBackup.versionName = context.getString(R.string.text_no_backup_short);
                entry.backupInfo.details = null;
                fragment.appDatabase.saveBackupInfo(entry.backupInfo, entry.appInfo.packageName);
            }
            // For an entry flagged inMagisk, the label gets a lowercase reboot note only when
            // installInfo is null, and versionCode is zeroed for the difference below.
            if (entry.inMagisk) {
                entry.versionName = context.getString(R.string.text_magisk_removed)
                        + (entry.installInfo == null
                        ? " (" + context.getString(R.string.label_reboot).toLowerCase() + ")" : "");
                versionCode = 0;
            } else {
                entry.versionName = versionName == null ? context.getString(R.string.text_n_a) : versionName;
            }
            // With no backup, versionDiff is always negative when versionCode is 0 or more, e.g.
            // installed 42 gives -1 - 42 = -43, so the select menus treat the app as not backed
            // up.
            entry.versionDiff = -1 - versionCode;
            entry.backupVersionName = context.getString(R.string.text_no_backup_short);
            entry.backupVersionCode = -1;
        } else {
            String backupVersionName = context.getString(R.string.text_no_backup_short);
            // Backup names are "<versionCode>_<versionName>"
            int separator = latest.getName().indexOf('_');
            int installedCode;
            if (separator != -1) {
                // For a backup named "45_2.1" the separator is at index 2, giving the name "2.1"
                // and the code text "45".
                backupVersionName = latest.getName().substring(separator + 1);
                String code = latest.getName().substring(0, separator);
                // A prefix that does not parse leaves the code at 0, not -1, so such a backup
                // still differs from the no-backup case.
                backupVersionCode = 0;
                try {
                    backupVersionCode = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    // Keep 0 when the prefix is not a number
                }
                installedCode = 0;
            } else if (latest.isDirectory()) {
                // A directory backup without a versioned name is read through the APK stored
                // inside it as <package>.apk; if that archive cannot be parsed, the code stays -1.
                String apkPath = latest.getPath() + "/" + entry.appInfo.packageName + ".apk";
                installedCode = 0;
                PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, 0);
                if (archiveInfo != null) {
                    String archiveVersionName = archiveInfo.versionName;
                    backupVersionName = archiveVersionName == null ? fragment.getString(R.string.text_n_a) : archiveVersionName;
                    backupVersionCode = archiveInfo.versionCode;
                }
            } else {
                installedCode = 0;
            }

            BackupInfo info = entry.backupInfo;
            // The record is rebuilt, measured and saved only when its version code changed, so an
            // unchanged backup is not measured again each time.
            if (info == null || info.versionCode != backupVersionCode) {
                BackupInfo updated = new BackupInfo();
                entry.backupInfo = updated;
                updated.versionCode = backupVersionCode;
                updated.label = entry.label;
                updated.versionName = backupVersionName;
                updated.details = null;
                // Usage is measured through the source fragment's catalog, while the record is
                // saved to the target fragment's database.
                source.appState.measureUsage(updated, entry.appInfo.packageName);
                fragment.appDatabase.saveBackupInfo(entry.backupInfo, entry.appInfo.packageName);
            }

            // Tags from the backup's tags file are merged into the entry's tags, and the database
            // is written only when the merge changed them.
            String tags = AppInfoDatabase.mergeTags(AppInfoDatabase.readTagsFile(latest, entry.lastUpdateTime), entry.tags);
            if (!tags.equals(entry.tags)) {
                entry.tags = tags;
                AppInfoDatabase tagDatabase = new AppInfoDatabase(context, 1);
                tagDatabase.saveTags(entry.packageName, entry.tags);
                tagDatabase.close();
            }

            // On a failed package lookup this writes -1 back into the entry.
            entry.versionCode = versionCode;
            if (entry.inMagisk) {
                entry.versionName = context.getString(R.string.text_magisk_removed)
                        + (entry.installInfo == null
                        ? " (" + context.getString(R.string.label_reboot).toLowerCase() + ")" : "");
            } else {
                entry.versionName = versionName == null ? context.getString(R.string.text_n_a) : versionName;
                // installedCode takes the real version code only for entries not flagged inMagisk;
                // flagged ones compare against 0.
                installedCode = versionCode;
            }
            // Example: backup 45, installed 42 gives 3, meaning a newer backup; backup 40 against
            // installed 42 gives -2, an older one; a flagged entry with backup 45 gives 45.
            entry.versionDiff = backupVersionCode - installedCode;
            entry.backupVersionName = backupVersionName;
            entry.backupVersionCode = backupVersionCode;
        }
    }

    @Override
    public final boolean superContextItemSelected(MenuItem item) {
        // The size is read once, before any branch changes the list.
        int size = allItems.size();
        int id = item.getItemId();
        if (id == R.id.menu_sort_data) {
            sortButton.setText(R.string.button_sort_data);
            sortMode = 2;
            // instant=true shows the refresh spinner while the list is redrawn in the new order,
            // and the selection is dropped.
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_cache) {
            sortButton.setText(R.string.text_data);
            sortMode = 3;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_uid) {
            sortButton.setText("UID");
            sortMode = 18;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_backupable) {
            sortButton.setText(R.string.text_backupable);
            sortMode = 14;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_non_backupable) {
            sortButton.setText(R.string.text_non_backupable);
            sortMode = 15;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_name) {
            sortButton.setText(R.string.text_name);
            sortMode = 1;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_package) {
            sortButton.setText(R.string.text_packages);
            sortMode = 17;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_updated) {
            sortButton.setText(R.string.button_sort_updated);
            sortMode = 6;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_backedup) {
            sortButton.setText(R.string.text_backed_up);
            sortMode = 7;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_installed) {
            sortButton.setText(R.string.text_installed);
            sortMode = 12;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_backedup_first) {
            sortButton.setText(R.string.text_backed_up);
            sortMode = 11;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_backup) {
            sortButton.setText(R.string.button_backup);
            sortMode = 4;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_sort_path) {
            sortButton.setText(R.string.text_path);
            sortMode = 13;
            resetSelection(true, false);
            return true;
        }
        if (id == R.id.menu_select_all) {
            // Select-all keeps only entries for which matchesFilter returns false, and turns on
            // multi-select even if just one entry results.
            selectedItems.clear();
            int count = allItems.size();
            for (int i = 0; i < count; i++) {
                AppInfo2 entry = (AppInfo2) allItems.get(i);
                if (!matchesFilter(entry)) {
                    selectedItems.add(entry);
                }
            }
            // The open button acts on one app only, so it is enabled only for a selection of
            // exactly one.
            openButton.setEnabled(selectedItems.size() == 1);
            multiSelect = true;
            updateMultiButton();
            loadApps(false, false, false, null);
            return true;
        }
        if (id == R.id.menu_select_none) {
            multiSelect = false;
            updateMultiButton();
            resetSelection(false, false);
            return true;
        }
        if (id == R.id.menu_select_non_backuped_up) {
            selectedItems.clear();
            for (int i = 0; i < size; i++) {
                AppInfo2 entry = (AppInfo2) allItems.get(i);
                // A negative versionDiff covers both no backup (e.g. -43) and an older backup
                // (e.g. -2).
                if (!matchesFilter(entry) && entry.versionDiff < 0) {
                    selectedItems.add(entry);
                }
            }
            loadApps(false, false, false, null);
            openButton.setEnabled(selectedItems.size() == 1);
            // multi-select is switched on only when more than one entry was picked.
            multiSelect = selectedItems.size() > 1;
            updateMultiButton();
            return true;
        }
        if (id == R.id.menu_select_backup_update) {
            selectedItems.clear();
            for (int i = 0; i < size; i++) {
                AppInfo2 entry = (AppInfo2) allItems.get(i);
                // Keeps entries with a real backup older than the installed version: a positive
                // backup code, a non-zero installed code and a negative difference; this criterion
                // does not call matchesFilter.
                if (entry.versionDiff < 0 && entry.versionCode != 0 && entry.backupVersionCode > 0) {
                    selectedItems.add(entry);
                }
            }
            openButton.setEnabled(selectedItems.size() == 1);
            multiSelect = selectedItems.size() > 1;
            updateMultiButton();
            loadApps(false, false, false, null);
            return true;
        }
        if (id == R.id.menu_select_data_non_backupable) {
            selectedItems.clear();
            for (int i = 0; i < size; i++) {
                AppInfo2 entry = (AppInfo2) allItems.get(i);
                if (!matchesFilter(entry) && !entry.dataBackupable) {
                    selectedItems.add(entry);
                }
            }
            loadApps(false, false, false, null);
            openButton.setEnabled(selectedItems.size() == 1);
            multiSelect = selectedItems.size() > 1;
            updateMultiButton();
            return true;
        }
        if (id == R.id.menu_select_data_backupable) {
            selectedItems.clear();
            for (int i = 0; i < size; i++) {
                AppInfo2 entry = (AppInfo2) allItems.get(i);
                if (!matchesFilter(entry) && entry.dataBackupable) {
                    selectedItems.add(entry);
                }
            }
            loadApps(false, false, false, null);
            openButton.setEnabled(selectedItems.size() == 1);
            multiSelect = selectedItems.size() > 1;
            updateMultiButton();
            return true;
        }
        if (id == R.id.menu_select_updated) {
            selectedItems.clear();
            for (int i = 0; i < size; i++) {
                AppInfo2 entry = (AppInfo2) allItems.get(i);
                // The updated flag is recomputed from the current package state and stored back
                // into the entry before it is tested.
                entry.updated = PackageUtils.isUpdatedSystemApp(entry.appInfo);
                if (!matchesFilter(entry) && entry.updated) {
                    selectedItems.add(entry);
                }
            }
            loadApps(false, false, false, null);
            openButton.setEnabled(selectedItems.size() == 1);
            multiSelect = selectedItems.size() > 1;
            updateMultiButton();
            return true;
        }
        if (id == R.id.menu_select_disabled) {
            selectedItems.clear();
            for (int i = 0; i < size; i++) {
                AppInfo2 entry = (AppInfo2) allItems.get(i);
                // The disabled flag is re-read for each entry, so the selection reflects the
                // package manager at the time of the tap and the entry keeps the new value.
                entry.disabled = PackageUtils.isComponentDisabled(getSafeContext(), entry.packageName, null);
                if (!matchesFilter(entry) && entry.disabled) {
                    selectedItems.add(entry);
                }
            }
            loadApps(false, false, false, null);
            openButton.setEnabled(selectedItems.size() == 1);
            multiSelect = selectedItems.size() > 1;
            updateMultiButton();
            return true;
        }
        // Ids not handled here are left to the superclass.
        return super.superContextItemSelected(item);
    }

    @Override
    public void applyFilterState() {
        super.applyFilterState();

        // The task is registered with the fragment rather than only started.
        registerTask(new AppScanTask(this, 0).executeUI());

        // Check usage stats availability
        if (ApiLevel.isAtLeast(26) && !lib3c_root.rootReady && !PackageUtils.hasUsageStatsPermission(lib3c_root.getAppContext())) {
            // The prompt needs a live activity, so a missing or finishing one skips it.
            final FragmentActivity context = getActivity();
            if (context != null && !context.isFinishing()) {
                // Dialog id 79 is checked first so the prompt is not stacked when it is already on
                // screen.
                if (!ConfirmDialog.isShown(79) && !PackageUtils.hasUsageStatsPermission(context.getApplicationContext())) {
                    ConfirmDialog dlg = new ConfirmDialog(context, 79, context.getString(R.string.text_requires_usage_stats), new DialogCallback(8, context), true, false, false);
                    dlg.cancelable = true;
                }
            }
        }
    }

    @Override
    public void onFilterChanged() {
        selectedItems.clear();
        loadApps(false, true, false, null);
        openButton.setEnabled(false);
    }

    /**
     * Clears the selection, reloads with the given flags, then puts the clear-label icon on the
     * open button, on the left in landscape and on top in portrait, and disables the button.
     */
    public final void resetSelection(boolean instant, boolean forced) {
        selectedItems.clear();
        loadApps(false, forced, instant, null);

        Resources res = getResources();
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            openButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.widget_label_clear, 0, 0, 0);
        else
            openButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.widget_label_clear, 0, 0);
        openButton.setEnabled(false);
    }

    /**
     * Looks up the buttons, usage bars, grid and pull-to-refresh layout in the current rootView
     * and wires them to this fragment; it runs again after each layout swap, so every field here
     * is rebound each time.
     */
    public final void bindViews() {
        openButton = (lib3c_button) rootView.findViewById(R.id.button_open);
        manageButton = (Button) rootView.findViewById(R.id.button_manage);
        multiButton = (Button) rootView.findViewById(R.id.button_multi);
        sortButton = (Button) rootView.findViewById(R.id.button_sort);

        openButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        manageButton.setOnLongClickListener(this);

        multiButton.setOnClickListener(this);
        // When the multi-apps feature is enabled the button gets a long-click handler; otherwise
        // its selection menu opens as a context menu.
        if (BillingManager.isEnabled(getSafeContext(), BillingManager.getPrefs().getMultiApps()))
            multiButton.setOnLongClickListener(this);
        else
            registerForContextMenu(multiButton);

        sortButton.setOnClickListener(this);

        userUsageBar = (lib3c_usage_bar) rootView.findViewById(R.id.usage_bar_user);
        sysUsageBar = (lib3c_usage_bar) rootView.findViewById(R.id.usage_bar_sys);

        userUsageBar.setColor(Prefs.getUserColor());
        sysUsageBar.setColor(Prefs.getSysColor());

        // A freshly bound layout starts with nothing selected, so open is disabled.
        openButton.setEnabled(false);

        // updateMultiButton reads compactMode, so callers must set it before this method runs.
        updateMultiButton();

        GridView gv = (GridView) rootView.findViewById(R.id.apps_table);
        Resources res = getResources();
        // Two columns only in landscape on a large or bigger screen; every other case gets one
        // column.
        if ((res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE))
            gv.setNumColumns(2);
        else
            gv.setNumColumns(1);
        gv.setOnScrollListener(this);

        refreshLayout = (lib3c_swipe_refresh) rootView.findViewById(R.id.pullToRefresh);
        // A pull-to-refresh gesture is routed to the callback adapter.
        refreshLayout.setOnRefreshListener(new CallbackAdapter(14, this)::onComplete);
    }

    /**
     * force asks for a rescan; forced and instant only show the spinner and pass forced on to the
     * load task; listState, when non-null, is passed on too.
     */
    public final void loadApps(boolean force, boolean forced, boolean instant, final Bundle listState) {
        // An empty allItems always forces a rescan, so the first load scans even when force is
        // false.
        boolean rescan = force || allItems.isEmpty();

        // A plain redraw with all flags false and items present runs without the spinner.
        if (rescan || forced || instant) {
            refreshLayout.setRefreshing(true);
        }

        // A rescan starts a new backup catalog and disables sorting, with the label back on name,
        // while the list is rebuilt.
        if (rescan) {
            appState = new BackupCatalog();
            sortButton.setEnabled(false);
            sortButton.setText(R.string.text_name);
        }

        // Ordinal 0 shows both usage bars, 1 only the user bar and 2 only the system bar; any
        // other ordinal leaves them as they were.
        switch (filterType.ordinal()) {
            case 0:
                userUsageBar.setVisibility(View.VISIBLE);
                sysUsageBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                userUsageBar.setVisibility(View.VISIBLE);
                sysUsageBar.setVisibility(View.GONE);
                break;
            case 2:
                userUsageBar.setVisibility(View.GONE);
                sysUsageBar.setVisibility(View.VISIBLE);
                break;
        }

        registerTask(new AppListLoadTask(this, rescan, forced, listState).executeUI());
    }

    /**
     * Picks the multi button icon from multiSelect, compactMode and the theme, placed left in
     * landscape and on top in portrait, and sets the label.
     */
    public final void updateMultiButton() {
        Resources res = getResources();
        boolean landscape = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        if (multiSelect) {
            if (!compactMode) {
                if (landscape)
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.multi_on, 0, 0, 0);
                else
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.multi_on, 0, 0);
            } else if (Prefs.isLightTheme()) {
                if (landscape)
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_select_all_light, 0, 0, 0);
                else
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.content_select_all_light, 0, 0);
            } else {
                if (landscape)
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_select_all, 0, 0, 0);
                else
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.content_select_all, 0, 0);
            }
            // With entries selected the label shows their count, e.g. three selected gives "3…".
            if (!selectedItems.isEmpty())
                multiButton.setText(selectedItems.size() + "…");
            else
                multiButton.setText(R.string.button_multi_on);
        } else {
            if (!compactMode) {
                if (landscape)
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.multi_off, 0, 0, 0);
                else
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.multi_off, 0, 0);
            } else if (Prefs.isLightTheme()) {
                if (landscape)
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_select_single_light, 0, 0, 0);
                else
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.content_select_single_light, 0, 0);
            } else {
                if (landscape)
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_select_single, 0, 0, 0);
                else
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.content_select_single, 0, 0);
            }
            multiButton.setText(R.string.button_multi_off);
        }
    }

    @Override
    public void searchApps(String newText) {
        // The request is lowercased so it can be compared with the lowercased names below.
        String request = newText.toLowerCase();
        boolean found = false;

        GridView gv = (GridView) rootView.findViewById(R.id.apps_table);
        int start = lastMatchIndex;
        // Without a previous match, the loop's pre-increment starts just below the first visible
        // row.
        if (start == -1) start = gv.getFirstVisiblePosition();
        // Searches the filtered list when there is one, so indexes match what the grid shows.
        ArrayList list = (filteredItems != null ? filteredItems : allItems);
        int count = list.size();
        // Example: last hit 5 in 20 rows checks rows 6 to 19 first.
        while (++start < count) {
            AppInfo2 entry = (AppInfo2) list.get(start);
            if ((entry.packageName.toLowerCase().contains(request)) ||
                    (entry.label.toLowerCase().contains(request))) {
                found = true;
                break;
            }
        }
        if (!found) {
            // Rewind to find the first match from the top of the list
            start = -1;
            // The wrap pass covers every row, including the last hit, so a single match is found
            // again on each search.
            while (++start < count) {
                AppInfo2 entry = (AppInfo2) list.get(start);
                if ((entry.packageName.toLowerCase().contains(request)) ||
                        (entry.label.toLowerCase().contains(request))) {
                    found = true;
                    break;
                }
            }
        }

        // Without any hit, lastMatchIndex and the scroll position stay unchanged.
        if (found) {
            lastMatchIndex = start;
            gv.smoothScrollToPositionFromTop(start, 0, 250);
        }
    }

    @Override
    public void refreshList() {
        loadApps(false, true, true, null);
    }

    @Override
    public String getHelpUrl() {
        return "https://help.example/wp/?page_id=215";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 9842 is the request code onOptionsItemSelected uses for the filter activity.
        if (requestCode == 9842 && resultCode == Activity.RESULT_OK && intent != null) {
            filterType = (FilterType) intent.getSerializableExtra("filterType");
            filterTags = intent.getStringExtra("filterTags");
            textFilter = intent.getStringExtra("textFilter");

            // Bundle.get returns null for a missing key, so a filter the activity did not return
            // becomes unset.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                protectedFilter = (Boolean) extras.get("protected");
                frozenFilter = (Boolean) extras.get("frozen");
                crystallizedFilter = (Boolean) extras.get("crystallized");
                screenOnFilter = (Boolean) extras.get("filterScreenOn");
                notifFilter = (Boolean) extras.get("filterNotif");
                bundleFilter = (Boolean) extras.get("filterBundle");
                linkFilter = (Boolean) extras.get("filterLink");
                magiskFilter = (Boolean) extras.get("filterMagisk");
                uninstallFilter = (Boolean) extras.get("filterUninstall");
                fullscreenFilter = (Boolean) extras.get("fullscreen");
                // The key is spelled "fitlerRotate" in every place, so it must stay identical in
                // onOptionsItemSelected, onSaveInstanceState and onViewStateRestored.
                rotateFilter = (Boolean) extras.get("fitlerRotate");
                backupableFilter = (Boolean) extras.get("filterToBackup");
            }
            // The two plain filters default to false when absent.
            upgradableFilter = intent.getBooleanExtra("filterUpgradable", false);
            updatableFilter = intent.getBooleanExtra("filterUpdatable", false);

            // The options menu is rebuilt before the list reloads with forced=true and an empty
            // selection.
            refreshOptionsMenu();

            resetSelection(false, true);

            // Save filter settings
            String pref = "appFilter_" + getTag();
            // Only the filter type ordinal is saved, keyed by this fragment's tag.
            Prefs.saveFilterPref(filterType.ordinal(), pref);
        } else if (requestCode == 10239 && resultCode == Activity.RESULT_OK && intent != null) {

            // The returned intent is handed to the startup task.
            new StartupTask(0, this, intent).execute();

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_manage) {
            // With nothing selected the manage button behaves like its long click and opens the
            // refresh dialog.
            if (selectedItems.size() == 0) {
                onLongClick(v);
                return;
            }
            // Any selected entry flagged inMagisk or removedForUser sends the whole selection to
            // the restore confirmation instead of the actions dialog.
            boolean magisk = false;
            for (AppInfo2 item : (ArrayList<AppInfo2>) selectedItems) {
                if (item.inMagisk || item.removedForUser) {
                    magisk = true;
                    break;
                }
            }
            // The dialogs get a copy, so later changes to selectedItems do not change the list
            // they act on.
            final ArrayList list = new ArrayList(selectedItems);
            if (magisk) {
                new ConfirmDialog(getActivity(),R.string.text_magisk_restore, new NamesHolder(1, this, list));
            } else {
                AppActionsDialog dlg = new AppActionsDialog(getActivity(), null, list, null);
                dlg.dismissCallback = new AppActionHandler(this, list);
                dlg.setOnDismissListener(new DismissListener(0, this));
                // The actions dialog shares iconLoader as its sync lock.
                dlg.syncLock = iconLoader;
                dlg.show();
            }
        } else if (id == R.id.button_open) {
            // Open acts only on a single selection; otherwise the click does nothing.
            if (selectedItems.size() == 1) {
                new OpenAppDialog(getActivity(), 0, ((AppInfo2) selectedItems.get(0)).appInfo.packageName).show();
            }
        } else if (id == R.id.button_multi) {
            FragmentActivity context = getActivity();
            if (context == null) return;
            // Multi-select toggles only when the permission check passes for the multi-apps
            // feature.
            if (!PermissionChecks.isAllowed(context, BillingManager.getPrefs().getMultiApps())) return;

            multiSelect = !multiSelect;
            updateMultiButton();
        } else if (id == R.id.button_sort) {
            FragmentActivity context = getActivity();
            if (context == null) return;
            if (!PermissionChecks.isAllowed(context, BillingManager.getPrefs().getSortApps())) return;

            // The context menu is registered only for this call, so a long press on the sort
            // button does not open it.
            registerForContextMenu(v);
            v.showContextMenu(0, 0);
            unregisterForContextMenu(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Save scroll position
        Bundle listState = ThemeUtils.saveListState((GridView) rootView.findViewById(R.id.apps_table));

        // The old views are gone after this, so bindViews must run before any button field is used
        // again.
        replaceRootView(R.layout.at_applist);

        // Now bind views again
        bindViews();

        // The list is reloaded here only when detached is set, passing the saved scroll state.
        if (detached) {
            dirty = false;
            loadApps(false, false, false, listState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroy.
        appDatabase = new AppInfoDatabase(getSafeContext(), 0);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final FragmentActivity context = getActivity();
        if (context == null) return;
        // Builds the selection menu for the multi button and the sort menu for the sort button,
        // dropping entries that do not apply.
        if (v == multiButton) {
            context.getMenuInflater().inflate(R.menu.at_menu_select_apps, menu);

            // Remove incompatible entries
            ListController adapter = (ListController) ((GridView) rootView.findViewById(R.id.apps_table)).getAdapter();
            // While the adapter still has a task running, the select items that depend on version
            // comparison are removed.
            if ((adapter != null) && (adapter.currentTask != null)) {
                menu.removeItem(R.id.menu_select_non_backuped_up);
                menu.removeItem(R.id.menu_select_updated);
                menu.removeItem(R.id.menu_select_backup_update);
            }
            // The data-backupable items appear only when pseudoRoot is set.
            if (!lib3c_root.pseudoRoot) {
                menu.removeItem(R.id.menu_select_data_backupable);
                menu.removeItem(R.id.menu_select_data_non_backupable);
            }

        } else if (v == sortButton) {
            context.getMenuInflater().inflate(R.menu.at_menu_sort_apps, menu);

            // Remove incompatible entries
            menu.removeItem(R.id.menu_sort_install);
            // Both install and backup-date sorts are always removed from the sort menu.
            menu.removeItem(R.id.menu_sort_backup_date);
            // The updated sort is hidden for the User filter.
            if (filterType == FilterType.User)
                menu.removeItem(R.id.menu_sort_updated);

            ListController adapter = (ListController) ((GridView) rootView.findViewById(R.id.apps_table)).getAdapter();
            // While the adapter's task is running, the data and cache sorts are removed.
            if ((adapter != null) && (adapter.currentTask != null)) {
                menu.removeItem(R.id.menu_sort_cache);
                menu.removeItem(R.id.menu_sort_data);
            }

            if (!lib3c_root.pseudoRoot) {
                menu.removeItem(R.id.menu_sort_backupable);
                menu.removeItem(R.id.menu_sort_non_backupable);
            }
        } else {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The icon loader and backup catalog exist before the layout is built, since later
        // handlers use them.
        iconLoader = new AppOperations();
        appState = new BackupCatalog();

        createRootView(inflater, container, R.layout.at_applist);
        // compactMode must be read before bindViews, which calls updateMultiButton.
        compactMode = Prefs.isCompactMode();

        // Now bind views
        bindViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The bitmap is recycled once and the field nulled so it is not recycled again.
        if (icon != null) {
            DrawableFactory.recycle(getSafeContext(), icon);
            icon = null;
        }
        openButton = null;
        manageButton = null;
        multiButton = null;
        sortButton = null;
        allItems.clear();
        // Closes the database opened in onCreate.
        appDatabase.close();
        super.onDestroy();
    }

    // AdapterView.OnItemClickListener interface
    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // A null row view is ignored, since the entry is read from the view's tag.
        if (arg1 == null) return;
        final AppInfo2 info = (AppInfo2) arg1.getTag();
        // In multi mode a tap toggles the entry and swaps the row background to show the new
        // state.
        if (multiSelect) {
            if (selectedItems.contains(info)) {
                selectedItems.remove(info);
                arg1.setBackgroundResource(Prefs.isLightTheme() ? R.drawable.drop_shadow_light : R.drawable.drop_shadow_dark);
            } else {
                selectedItems.add(info);
                arg1.setBackground(ThemeUtils.getDropShadowDrawable());
            }
            updateMultiButton();
        } else {
            // In single mode the selection is replaced and the list redrawn to move the highlight.
            selectedItems.clear();
            selectedItems.add(info);
            loadApps(false, false, false, null);
        }
        // Exactly one selected entry enables open and starts the startup task for it; any other
        // count disables open.
        if (selectedItems.size() == 1) {
            openButton.setEnabled(true);
            final AppInfo2 entry = (AppInfo2) selectedItems.get(0);
            registerTask(new StartupTask(3, this).executeUI(entry));
        } else {
            Resources res = getResources();
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                openButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.widget_label_clear, 0, 0, 0);
            else
                openButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.widget_label_clear, 0, 0);
            openButton.setEnabled(false);
        }
    }

    // AdapterView.OnItemLongClickListener interface
    @Override
    public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // Long press selects the row first when it is not selected, so manage acts on it.
        AppInfo2 info = (AppInfo2) arg1.getTag();
        if (!selectedItems.contains(info))
            onItemClick(arg0, arg1, arg2, arg3);
        // Then behaves as a manage tap, which with the row now selected opens the actions or
        // restore dialog.
        onClick(manageButton);
        return true;
    }

    // View.OnLongClickListener interface
    @Override
    public boolean onLongClick(View v) {
        // Long press on manage opens the refresh dialog, whose clear and refresh buttons map to
        // indexes 0 and 1.
        if (v.getId() == R.id.button_manage) {
            RefreshDialog dlg = new RefreshDialog(getActivity(), 1);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setContentView(R.layout.at_refresh_apps);

            final View clear = dlg.findViewById(R.id.button_clear);
            if (clear != null) clear.setOnClickListener(new DialogButtonListener(dlg, 0));

            final View refresh = dlg.findViewById(R.id.button_refresh);
            if (refresh != null) refresh.setOnClickListener(new DialogButtonListener(dlg, 1));

            // The dialog's result is handled by a backup controller bound to this fragment.
            dlg.callback = new BackupController(0, this);
            dlg.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int id = item.getItemId();
        // Sends the current filter state to the filter activity, whose result returns through
        // onActivityResult.
        if (id == R.id.menu_filter_app) {
            Intent filter = new Intent(getSafeContext(), filter_dialog.class);
            filter.putExtra("filterType", filterType);
            filter.putExtra("filterTags", filterTags);
            filter.putExtra("textFilter", textFilter);
            // Only set tri-state filters are added, so unset ones stay absent and come back as
            // null.
            if (protectedFilter != null)
                filter.putExtra("protected", protectedFilter);
            if (frozenFilter != null)
                filter.putExtra("frozen", frozenFilter);
            if (crystallizedFilter != null)
                filter.putExtra("crystallized", crystallizedFilter);
            if (screenOnFilter != null)
                filter.putExtra("filterScreenOn", screenOnFilter);
            if (linkFilter != null)
                filter.putExtra("filterLink", linkFilter);
            if (magiskFilter != null)
                filter.putExtra("filterMagisk", magiskFilter);
            if (uninstallFilter != null)
                filter.putExtra("filterUninstall", uninstallFilter);
            if (notifFilter != null)
                filter.putExtra("filterNotif", notifFilter);
            if (bundleFilter != null)
                filter.putExtra("filterBundle", bundleFilter);
            if (fullscreenFilter != null)
                filter.putExtra("fullscreen", fullscreenFilter);
            if (rotateFilter != null)
                filter.putExtra("fitlerRotate", rotateFilter);
            if (backupableFilter != null)
                filter.putExtra("filterToBackup", backupableFilter);
            // The plain filters are always sent.
            filter.putExtra("filterUpgradable", upgradableFilter);
            filter.putExtra("filterUpdatable", updatableFilter);
            filter.putExtra("apps", true);
            // The request code must match the one checked in onActivityResult.
            startActivityForResult(filter, 9842);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("filterTags", filterTags);
        savedInstanceState.putString("textFilter", textFilter);
        // Unset filters are left out so they restore as null
        if (crystallizedFilter != null) savedInstanceState.putBoolean("crystallized", crystallizedFilter);
        if (frozenFilter != null) savedInstanceState.putBoolean("frozen", frozenFilter);
        if (fullscreenFilter != null) savedInstanceState.putBoolean("fullscreen", fullscreenFilter);
        if (rotateFilter != null) savedInstanceState.putBoolean("fitlerRotate", rotateFilter);
        if (protectedFilter != null) savedInstanceState.putBoolean("protected", protectedFilter);
        if (screenOnFilter != null) savedInstanceState.putBoolean("filterScreenOn", screenOnFilter);
        if (linkFilter != null) savedInstanceState.putBoolean("filterLink", linkFilter);
        if (magiskFilter != null) savedInstanceState.putBoolean("filterMagisk", magiskFilter);
        if (uninstallFilter != null) savedInstanceState.putBoolean("filterUninstall", uninstallFilter);
        if (bundleFilter != null) savedInstanceState.putBoolean("filterBundle", bundleFilter);
        if (notifFilter != null) savedInstanceState.putBoolean("filterNotif", notifFilter);
        if (backupableFilter != null) savedInstanceState.putBoolean("filterToBackup", backupableFilter);
        savedInstanceState.putBoolean("filterUpdatable", updatableFilter);
        savedInstanceState.putBoolean("filterUpgradable", upgradableFilter);
    }

    // AbsListView.OnScrollListener interface
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state runs a deferred reload; any other state just marks the grid as
        // scrolling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrolling = false;
            // The flag is cleared before loadApps, so one deferred request runs once.
            if (pendingReload) {
                pendingReload = false;
                loadApps(false, false, false, null);
            }
        } else {
            scrolling = true;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null state leaves the current filter fields unchanged.
        if (savedInstanceState != null) {
            // Retrieve state if necessary
            crystallizedFilter = (Boolean) savedInstanceState.get("crystallized");
            frozenFilter = (Boolean) savedInstanceState.get("frozen");
            fullscreenFilter = (Boolean) savedInstanceState.get("fullscreen");
            protectedFilter = (Boolean) savedInstanceState.get("protected");
            rotateFilter = (Boolean) savedInstanceState.get("fitlerRotate");
            screenOnFilter = (Boolean) savedInstanceState.get("filterScreenOn");
            notifFilter = (Boolean) savedInstanceState.get("filterNotif");
            bundleFilter = (Boolean) savedInstanceState.get("filterBundle");
            linkFilter = (Boolean) savedInstanceState.get("filterLink");
            magiskFilter = (Boolean) savedInstanceState.get("filterMagisk");
            uninstallFilter = (Boolean) savedInstanceState.get("filterUninstall");
            backupableFilter = (Boolean) savedInstanceState.get("filterToBackup");
            updatableFilter = savedInstanceState.getBoolean("filterUpdatable");
            upgradableFilter = savedInstanceState.getBoolean("filterUpgradable");
            filterTags = (String) savedInstanceState.get("filterTags");
            textFilter = (String) savedInstanceState.get("textFilter");
        }
    }

    @Override
    public FilterType defaultFilter() {
        return FilterType.User;
    }

    @Override
    public boolean matchesFilter(AppInfo2 entry) {
        // frozenFilter true keeps only disabled entries, false only enabled ones.
        if ((frozenFilter != null) && (entry.disabled != frozenFilter)) return true;
        // A true filter keeps only entries whose crystalState is non-zero, and false keeps
        // only those at 0. The rotate and protected checks below follow the same rule.
        if ((crystallizedFilter != null) && ((entry.crystalState == 0) == crystallizedFilter))
            return true;
        if ((screenOnFilter != null) && (entry.screenOn != screenOnFilter)) return true;
        if ((bundleFilter != null) && (entry.hasSplits != bundleFilter)) return true;
        if ((notifFilter != null) && (entry.noNotifications != notifFilter)) return true;
        if ((linkFilter != null) && (entry.relinked != linkFilter)) return true;
        // The magisk filter treats an entry as a match when either magiskActive or inMagisk is
        // set.
        if ((magiskFilter != null) && (((entry.magiskActive | entry.inMagisk) != magiskFilter))) {
            return true;
        }
        if ((uninstallFilter != null) && (entry.removedForUser != uninstallFilter)) return true;
        if ((fullscreenFilter != null) && (entry.inFullScreenApps != fullscreenFilter)) return true;
        if ((rotateFilter != null) && ((entry.rotateType == 0) == rotateFilter)) return true;
        if ((protectedFilter != null) && ((entry.protectedState == 0) == protectedFilter))
            return true;
        // backupableFilter true rejects entries with a positive backup code, e.g. 45; false
        // rejects those at 0 or below.
        if ((backupableFilter != null) && ((entry.backupVersionCode > 0) == backupableFilter))
            return true;
        // Keeps only entries with 0 < backup code < installed code, e.g. backup 40 against
        // installed 42.
        if ((updatableFilter) && ((entry.backupVersionCode >= entry.versionCode) || (entry.backupVersionCode <= 0)))
            return true;
        // Keeps entries whose backup code is above the installed one, e.g. 45 against 42, or equal
        // to 0.
        if ((upgradableFilter) && ((entry.backupVersionCode <= entry.versionCode) && (entry.backupVersionCode != 0)))
            return true;

        // Text filter
        if (textFilter != null && !textFilter.isEmpty()) {
            // When both label and package name are present, the entry is rejected unless either
            // lowercased value contains textFilter; with both absent, no text test is applied.
            if (entry.label != null || entry.packageName != null) {
                if (entry.label != null || entry.packageName.toLowerCase(Locale.getDefault()).contains(textFilter)) {
                    if (entry.packageName != null || entry.label.toLowerCase(Locale.getDefault()).contains(textFilter)) {
                        if (entry.label != null && entry.packageName != null && !entry.label.toLowerCase(Locale.getDefault()).contains(textFilter) && !entry.packageName.toLowerCase(Locale.getDefault()).contains(textFilter))
                            return true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }

        // Search tags
        if (filterTags != null && !filterTags.isEmpty()) {
            // Tags are split on commas.
            String[] tags = filterTags.split(",");
            // "none" alone keeps only untagged entries, and "-none" alone keeps only tagged ones.
            if (tags.length == 1 && tags[0].equals("none")) {
                if (entry.tags != null && !entry.tags.isEmpty()) return true;
            } else if (tags.length == 1 && tags[0].equals("-none")) {
                if (entry.tags == null || entry.tags.isEmpty()) return true;
            } else {
                String entryTags = entry.tags == null ? "" : entry.tags;
                // Every listed tag must be present and every "-" tag absent; e.g. "work,-game"
                // rejects an entry tagged "work,game".
                for (String tag : tags) {
                    // A tag counts as present when entry.tags starts with it or contains it right
                    // after a comma. This is a prefix match, so "ab" also hits a stored "abc".
                    // A null entry.tags is treated as empty on this path.
                    if (tag.startsWith("-")) {
                        if (entryTags.contains("," + tag.substring(1))
                                || entryTags.startsWith(tag.substring(1))
                        ) return true;
                    } else {
                        if (!entryTags.contains("," + tag)
                                && !entryTags.startsWith(tag)
                        ) return true;
                    }
                }
            }
        }

        // Entries that pass every test here are decided by the superclass.
        return super.matchesFilter(entry);
    }

    @Override
    public int[][] getTintStates() {
        // Returns the same array instance, so any change a caller makes to it changes this
        // fragment's table.
        return buttonIcons;
    }

    @Override
    public boolean isToggleEnabled() {
        if (textFilter != null && !textFilter.isEmpty())
            return true;
        return (((filterTags != null) && (!filterTags.isEmpty())) ||
                (protectedFilter != null) ||
                (frozenFilter != null) ||
                (fullscreenFilter != null) ||
                (rotateFilter != null) ||
                (backupableFilter != null) ||
                (crystallizedFilter != null) ||
                (screenOnFilter != null) ||
                (linkFilter != null) ||
                (magiskFilter != null) ||
                (uninstallFilter != null) ||
                (notifFilter != null) ||
                (bundleFilter != null) ||
                (upgradableFilter) ||
                (updatableFilter)
        );
    }
}
