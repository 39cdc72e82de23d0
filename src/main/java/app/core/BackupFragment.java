package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lib3c.app.app_manager.dialogs.filter_dialog;
import lib3c.ui.widgets.lib3c_usage_bar;

@SuppressLint("InlinedApi")
public class BackupFragment extends AppFragment implements FilterableTab, SearchableTab, FilterableList, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, View.OnLongClickListener {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public boolean multiMode = false;
    public PackageManager packageManager = null;

    public int sortMode = 1;
    public ArrayList appList = null;
    public final ArrayList selectedList = new ArrayList();
    public ArrayList filteredList;
    public FileEntry[] backupItems;
    public String[] entries;

    public String filterTags = "";
    public String textFilter = "";

    public Date filterBackupDate = new Date();
    public Boolean filterBackupDateType = null;
    public Date startOfDay;
    public Date endOfDay;

    public Boolean filterToInstall = null;
    public boolean filterUpdatable, filterUpgradable;
    public AppInfoDatabase db;

    /**
     * Resolves the label and source path of a backed-up app, trying in order: the cached backup
     * info, the shared names table, the APK archive itself, the db source paths, and finally the
     * package name. It also sets the system and SD-card flags from the resulting path. It returns
     * early with nothing changed when no context is available.
     */
    public static void resolveAppInfo(BackupFragment freezeFragment, AppInfo2 app) {
        Context context = freezeFragment.getSafeContext();
        if (context == null) {
            return;
        }

        // try to resolve the label from cache...
        BackupInfo backupInfo = freezeFragment.db.getBackupInfo(app.packageName);
        String label = app.label;
        String path = app.sourcePath;
        if (backupInfo != null) {
            label = backupInfo.label;
            path = backupInfo.dest;
        }
        if (label == null) {
            // loadNameCache fills the static name cache shared by all instances, so it runs under
            // cacheLock.
            synchronized (AppInfoDatabase.cacheLock) {
                freezeFragment.db.loadNameCache();
            }
            label = (String) AppInfoDatabase.nameCache.get(app.packageName);
        }

        if (label == null) {
            // read the package info from the archive
            if (app.packageInfo == null) {
                try {
                    app.packageInfo = context.getPackageManager().getPackageArchiveInfo(app.apkPath, 0);
                } catch (Exception ignored) {
                }
            }

            // An archive that cannot be parsed has its backup record removed, but resolution still
            // goes on to the later fallbacks.
            if (app.packageInfo == null || app.packageInfo.applicationInfo == null) {
                // no package info could be read from the archive
                freezeFragment.db.deleteBackup(app.packageName);
            }

            if ((app.packageInfo != null) && (app.packageInfo.applicationInfo != null)) {
                // Both source dirs point at the archive so the label can be loaded from that APK's
                // resources rather than from an installed copy.
                app.packageInfo.applicationInfo.sourceDir = app.apkPath;
                app.packageInfo.applicationInfo.publicSourceDir = app.apkPath;
                label = AppUtils.getAppLabel(freezeFragment.getSafeContext(), app.packageInfo.applicationInfo);
            }
        }

        // A label equal to the package name counts as unresolved, so the db source paths get a
        // chance to supply a real label.
        if ((path == null) || (label == null) || (label.length() == 0) || label.equals(app.packageName)) {
            String[] tmp = freezeFragment.db.getSourcePaths(app.packageName);
            // A non-empty result is read as label, path and package at indexes 0 to 2, so it must
            // hold at least three entries. Its path always replaces the current one, but its label
            // is used only when none was found.
            if (tmp.length != 0) {
                if ((label == null) || (label.length() == 0)) {
                    label = tmp[0];
                }
                path = tmp[1];
                String pkg = tmp[2];
            }
        }

        // Only a label that was actually resolved is saved back; the package-name fallback is
        // never stored.
        if (label == null) {
            label = app.packageName;
        } else {
            freezeFragment.db.saveName(app.packageName, label);
        }

        if (backupInfo == null) {
            backupInfo = new BackupInfo();
        }

        // backupInfo.dest is set before the "/data/app/" default below, so it stays null when no
        // path was found, while app.sourcePath is never null.
        backupInfo.label = label;
        backupInfo.dest = path;

        app.label = label;
        app.backupInfo = backupInfo;

        if (path == null) {
            path = "/data/app/";
        }
        app.sourcePath = path;

        // flag system and asec installs
        app.isSystem = app.sourcePath.startsWith("/system/app/") ||
                app.sourcePath.startsWith("/system/priv-app/") ||
                app.sourcePath.startsWith("/vendor/app/");
        app.onSdCard = app.sourcePath.startsWith("/mnt/asec/");
    }

    @Override
    public final boolean superContextItemSelected(MenuItem item) {
        // appList must be non-null here; n is read once, before any reload can replace the list.
        final int n = appList.size();
        final int itemId = item.getItemId();
        View view = rootView;

        // Each sort choice clears the selection, since the reordered list makes old positions
        // meaningless, then reloads with reorder set.
        if (itemId == R.id.menu_sort_backup) {
            Button button = view.findViewById(R.id.button_sort);
            button.setText(R.string.button_sort_data);
            selectedList.clear();
            sortMode = 4;
            loadApps(false, false, true, null);
        } else if (itemId == R.id.menu_sort_backup_date) {
            Button button = view.findViewById(R.id.button_sort);
            button.setText(R.string.button_sort_date);
            selectedList.clear();
            sortMode = 16;
            loadApps(false, false, true, null);
        } else if (itemId == R.id.menu_sort_name) {
            Button button = view.findViewById(R.id.button_sort);
            button.setText(R.string.text_name);
            selectedList.clear();
            sortMode = 1;
            loadApps(false, false, true, null);
        } else if (itemId == R.id.menu_sort_package) {
            Button button = view.findViewById(R.id.button_sort);
            button.setText(R.string.text_packages);
            selectedList.clear();
            sortMode = 17;
            loadApps(false, false, true, null);
        } else if (itemId == R.id.menu_sort_backedup_first) {
            Button button = view.findViewById(R.id.button_sort);
            button.setText(R.string.text_backed_up);
            selectedList.clear();
            sortMode = 11;
            loadApps(false, false, true, null);
        } else if (itemId == R.id.menu_sort_backedup) {
            Button button = view.findViewById(R.id.button_sort);
            button.setText(R.string.text_backed_up);
            selectedList.clear();
            sortMode = 7;
            loadApps(false, false, true, null);
        } else if (itemId == R.id.menu_select_all) {
            selectedList.clear();
            for (int i = 0; i < n; i++) {
                AppInfo2 app = (AppInfo2) appList.get(i);
                if (!matchesFilter(app)) {
                    selectedList.add(app);
                }
            }
            loadApps(false, false, false, null);
        } else if (itemId == R.id.menu_select_none) {
            selectedList.clear();
            loadApps(false, false, false, null);
        } else if (itemId == R.id.menu_select_all_user) {
            selectedList.clear();
            for (int i = 0; i < n; i++) {
                AppInfo2 app = (AppInfo2) appList.get(i);
                if (!matchesFilter(app) && !app.isSystem) {
                    selectedList.add(app);
                }
            }
            loadApps(false, false, false, null);
        } else if (itemId == R.id.menu_select_all_system) {
            selectedList.clear();
            for (int i = 0; i < n; i++) {
                AppInfo2 app = (AppInfo2) appList.get(i);
                if (!matchesFilter(app) && app.isSystem) {
                    selectedList.add(app);
                }
            }
            loadApps(false, false, false, null);
        } else if (itemId == R.id.menu_select_non_installed) {
            selectedList.clear();
            for (int i = 0; i < n; i++) {
                AppInfo2 app = (AppInfo2) appList.get(i);
                if ((app.versionDiff > 0) &&
                        (app.versionCode == 0)) {
                    selectedList.add(app);
                }
            }
            loadApps(false, false, false, null);
        } else if (itemId == R.id.menu_select_upgradable) {
            selectedList.clear();
            for (int i = 0; i < n; i++) {
                AppInfo2 app = (AppInfo2) appList.get(i);
                if ((app.versionDiff > 0) &&
                        (app.versionCode != 0)) {
                    selectedList.add(app);
                }
            }
            loadApps(false, false, false, null);
        } else if (itemId == R.id.menu_select_non_backuped_up) {
            selectedList.clear();
            for (int i = 0; i < n; i++) {
                AppInfo2 app = (AppInfo2) appList.get(i);
                if (app.backupVersion ==
                        0) {
                    selectedList.add(app);
                }
            }
            loadApps(false, false, false, null);
        } else if (itemId == R.id.menu_select_backup_update) {
            selectedList.clear();
            for (int i = 0; i < n; i++) {
                AppInfo2 app = (AppInfo2) appList.get(i);
                if ((app.versionDiff < 0) &&
                        (app.versionCode != 0)) {
                    selectedList.add(app);
                }
            }
            loadApps(false, false, false, null);
        }

        // Selecting more than one app switches on multi mode; a single selection or none switches
        // it off.
        multiMode = selectedList.size() > 1;
        updateMultiButton();

        return true;
    }

    @Override
    public final void applyFilterState() {
        super.applyFilterState();

        // A dirty fragment drops running loads before the forced reload, so a stale task cannot
        // overwrite the new list.
        if (dirty) {
            cancelTasks();
            dirty = false;
            loadApps(true, false, false, null);
        }

        // An install left pending by AppManagerState is resumed each time filter state is applied.
        Quad action = AppManagerState.pendingInstall;
        if (action != null) {
            ActionHelper.resumeInstall(this, this, action.first, action.second, action.third, action.fourth);
        }
    }

    @Override
    public final void onFilterChanged() {
        // Selection is cleared because apps that are now hidden could otherwise stay selected.
        selectedList.clear();
        updateMultiButton();
        loadApps(false, true, false, null);
    }

    public Button manageButton;
    public Button multiButton;
    public Button sortButton;
    public lib3c_usage_bar userUsageBar;
    public lib3c_usage_bar systemUsageBar;
    public SwipeRefreshLayout refreshLayout;
    public boolean lightTheme;
    /** The adapter of the apps_table grid, set by AppLoadTask. */
    public PackageAdapter adapter;

    public final void initViews() {
        manageButton = rootView.findViewById(R.id.button_manage);
        manageButton.setOnClickListener(this);
        manageButton.setOnLongClickListener(this);

        multiButton = rootView.findViewById(R.id.button_multi);
        multiButton.setOnClickListener(this);
        // With the multi-apps feature, long press opens the manage handler; without it, the button
        // offers a context menu instead.
        if (BillingManager.isAvailable(getSafeContext(), BillingManager.getFeatures().getMultiApps())) {
            multiButton.setOnLongClickListener(this);
        } else {
            registerForContextMenu(multiButton);
        }

        sortButton = rootView.findViewById(R.id.button_sort);
        sortButton.setOnClickListener(this);

        userUsageBar = rootView.findViewById(R.id.usage_bar_user);
        systemUsageBar = rootView.findViewById(R.id.usage_bar_sys);

        userUsageBar.setColor(Prefs.getUserColor());
        systemUsageBar.setColor(Prefs.getSystemColor());

        refreshLayout = rootView.findViewById(R.id.pullToRefresh);
        refreshLayout.setOnRefreshListener(new CallbackAdapter(20, this)::onComplete);

        GridView list = rootView.findViewById(R.id.apps_table);
        // set single column for all but large landscape devices to avoid big rows that are confusing
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) &&
                ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            // use 2 columns for tablets
            list.setNumColumns(2);
        } else {
            list.setNumColumns(1);
        }
        updateMultiButton();
    }

    public final void loadApps(boolean force, boolean massives, boolean reorder, Bundle savedState) {
        // The refresh spinner is shown only for forced, massive or reordering loads, not for plain
        // selection redraws.
        if (force || massives || reorder) {
            refreshLayout.setRefreshing(true);
        }

        if (packageManager == null) {
            packageManager = getSafeContext().getPackageManager();
        }

        // A rebuild happens when forced or when no list exists yet; sorting stays disabled
        // meanwhile.
        boolean resort = force || appList == null;

        if (resort) {
            // disable sorting while the list is rebuilt
            rootView.findViewById(R.id.button_sort).setEnabled(false);
        }

        // Ordinal 0 shows both usage bars, 1 only the user bar and 2 only the system bar. Other
        // ordinals leave visibility as it was.
        int ordinal = filterType.ordinal();
        if (ordinal == 0) {
            userUsageBar.setVisibility(View.VISIBLE);
            systemUsageBar.setVisibility(View.VISIBLE);
        } else if (ordinal == 1) {
            userUsageBar.setVisibility(View.VISIBLE);
            systemUsageBar.setVisibility(View.GONE);
        } else if (ordinal == 2) {
            userUsageBar.setVisibility(View.GONE);
            systemUsageBar.setVisibility(View.VISIBLE);
        }
        AppLoadTask myprocess = new AppLoadTask(this, resort, massives, savedState, reorder);
        // The task is registered with the fragment, which lets cancelTasks stop it before a later
        // reload.
        registerTask(myprocess.executeUI());
    }

    /**
     * Computes the one-day window around filterBackupDate. A date at 14:30 gives startOfDay at
     * 00:00 that day and endOfDay at 00:00 the next day. filterBackupDate must be non-null.
     */
    public final void updateDateRange() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, filterBackupDate.getYear());
        selectedDate.set(Calendar.MONTH, filterBackupDate.getMonth());
        selectedDate.set(Calendar.DAY_OF_MONTH, filterBackupDate.getDate());
        // setTime loads the full filter date; the fields below then truncate it to midnight.
        selectedDate.setTime(filterBackupDate);
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        startOfDay = selectedDate.getTime();
        selectedDate.add(Calendar.DAY_OF_MONTH, 1);
        endOfDay = selectedDate.getTime();
    }

    public final void updateMultiButton() {
        // Landscape alone decides icon placement: left of the text in landscape, above it
        // otherwise.
        boolean isLarge = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;

        if (multiMode) {
            // Without themed icons the multi_on/multi_off icons are used; with them, the light or
            // dark select icons follow the current theme.
            if (!lightTheme) {
                if (isLarge) {
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.multi_on, 0, 0, 0);
                } else {
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.multi_on, 0, 0);
                }
            } else {
                if (Prefs.isLightTheme()) {
                    if (isLarge) {
                        multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_select_all_light, 0, 0, 0);
                    } else {
                        multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.content_select_all_light, 0, 0);
                    }
                } else {
                    if (isLarge) {
                        multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_select_all, 0, 0, 0);
                    } else {
                        multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.content_select_all, 0, 0);
                    }
                }
            }

            if (!selectedList.isEmpty()) {
                // A non-empty selection shows its count, e.g. "3…".
                multiButton.setText(selectedList.size() + "…");
            } else {
                multiButton.setText(R.string.button_multi_on);
            }
        } else {
            if (!lightTheme) {
                if (isLarge) {
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.multi_off, 0, 0, 0);
                } else {
                    multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.multi_off, 0, 0);
                }
            } else {
                if (Prefs.isLightTheme()) {
                    if (isLarge) {
                        multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_select_single_light, 0, 0, 0);
                    } else {
                        multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.content_select_single_light, 0, 0);
                    }
                } else {
                    if (isLarge) {
                        multiButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_select_single, 0, 0, 0);
                    } else {
                        multiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.content_select_single, 0, 0);
                    }
                }
            }
            multiButton.setText(R.string.button_multi_off);
        }
    }

    /**
     * Index of the last search hit, or -1 before any search. A repeated search resumes after it to
     * step through matches.
     */
    public int lastSearchPosition = -1;

    @Override
    public final void searchApps(String searchTerms) {
        // convert term to lower case
        String term = searchTerms.toLowerCase();
        GridView list = rootView.findViewById(R.id.apps_table);

        // start after the last match, or after the first visible items
        int start;
        // The scan starts at start + 1, so a repeat search begins just past the previous hit.
        if (lastSearchPosition == -1) {
            start = list.getFirstVisiblePosition();
        } else {
            start = lastSearchPosition;
        }

        int i = -1;
        // Search runs over the filtered list when one exists, so positions match what the grid
        // shows.
        ArrayList applicationInfos = filteredList == null ? appList : filteredList;
        int end = applicationInfos.size();
        for (i = start + 1; i < end; ++i) {
            AppInfo2 ai = (AppInfo2) applicationInfos.get(i);
            if (ai.packageName.toLowerCase().contains(term)) {
                break;
            }
            if (ai.label.toLowerCase().contains(term)) {
                break;
            }
        }

        // nothing found, wrap around to the start of the list
        if (i >= end) {
            for (i = 0; i < end; ++i) {
                AppInfo2 ai = (AppInfo2) applicationInfos.get(i);
                if (ai.packageName.toLowerCase().contains(term)) {
                    break;
                }
                if (ai.label.toLowerCase().contains(term)) {
                    break;
                }
            }
            // not found
            if (i == end) {
                i = -1;
            }
        }

        // we found an item to scroll to
        if (i != -1) {
            lastSearchPosition = i;
            list.smoothScrollToPositionFromTop(lastSearchPosition, 0, 250);
        }
    }

    @Override
    public final void refreshList() {
        loadApps(false, true, true, null);
    }

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?page_id=216";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9843 is the request code used when opening the filter dialog in onOptionsItemSelected.
        // The extra keys read here must match those written there.
        if (requestCode == 9843 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                filterType = (FilterType) data.getSerializableExtra("filterType");
                filterTags = data.getStringExtra("filterTags");
                textFilter = data.getStringExtra("textFilter");
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Read through get so a missing extra leaves null, keeping the filter's three
                    // states.
                    filterToInstall = (Boolean) extras.get("toinstall");
                }
                filterUpgradable = data.getBooleanExtra("filterUpgradable", false);
                filterUpdatable = data.getBooleanExtra("filterUpdatable", false);
                Object type = data.getExtras().get("filterBackupDateType");
                if (type != null) {
                    filterBackupDateType = (Boolean) type;
                } else {
                    filterBackupDateType = null;
                }
                filterBackupDate = (Date) data.getSerializableExtra("filterBackupDate");
                updateDateRange();
                // The filter type is stored per fragment tag, so each tab keeps its own choice.
                String filterKey = "appFilter_" + getTag();
                Prefs.putIntPref(filterType.ordinal(), filterKey);
                refreshOptionsMenu();
                selectedList.clear();
                updateMultiButton();
                loadApps(false, true, false, null);
            }
        }
        // The 1010 result only records whether permission was granted and skips the superclass.
        if (requestCode == 1010) {
            ActionHelper.permissionGranted = resultCode == Activity.RESULT_OK;
            return;
        } else if (requestCode == 10240) {
            // A successful 10240 result with data is handed to StartupTask and not passed on;
            // otherwise it falls through to the superclass.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    StartupTask post = new StartupTask(6, this, data);
                    post.execute();
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_manage) {
            // The dialog works on a copy, so later selection changes do not alter the apps it acts
            // on.
            ArrayList applist = new ArrayList(selectedList);
            // With nothing selected, the manage button opens the refresh dialog instead.
            if (applist.size() == 0) {
                onLongClick(v);
            } else {
                BackupMenuDialog dlg = new BackupMenuDialog(getActivity());
                int n = applist.size();
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setContentView(R.layout.at_manage_backups);

                View view = dlg.findViewById(R.id.button_share);
                if (view != null) {
                    view.setOnClickListener(dlg);
                }

                view = dlg.findViewById(R.id.button_restore);
                if (view != null) {
                    view.setOnClickListener(dlg);
                }

                view = dlg.findViewById(R.id.button_market);
                if (view != null) {
                    // The market button only makes sense for a single app and is hidden otherwise.
                    if (n == 1) {
                        view.setOnClickListener(dlg);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                view = dlg.findViewById(R.id.button_create_cwm);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }

                view = dlg.findViewById(R.id.button_open_backup);
                if (view != null) {
                    view.setOnClickListener(dlg);
                }

                // show the backup button only when at least one selected app allows it
                view = dlg.findViewById(R.id.button_backup);
                if (view != null) {
                    // The backup button stays only if at least one selected app has appInfo.
                    boolean canBackup = false;
                    for (int i = 0; i < n; ++i) {
                        AppInfo2 app = (AppInfo2) applist.get(i);
                        if (app.appInfo != null) {
                            canBackup = true;
                            break;
                        }
                    }
                    if (canBackup) {
                        view.setOnClickListener(dlg);
                        view.setOnLongClickListener(dlg);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                view = dlg.findViewById(R.id.button_delete);
                if (view != null) {
                    view.setOnClickListener(dlg);
                }

                view = dlg.findViewById(R.id.button_settings);
                if (view != null) {
                    view.setOnClickListener(dlg);
                }

                view = dlg.findViewById(R.id.button_protect);
                if (view != null) {
                    view.setOnClickListener(dlg);
                }

                // move
                if (Prefs.getStoragePaths().length > 1) {
                    view = dlg.findViewById(R.id.button_move);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.setOnClickListener(dlg);
                    }

                    // copy
                    view = dlg.findViewById(R.id.button_copy);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.setOnClickListener(dlg);
                    }
                } else {
                    view = dlg.findViewById(R.id.button_move);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    // copy
                    view = dlg.findViewById(R.id.button_copy);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                // Tags
                view = dlg.findViewById(R.id.button_tags);
                if (view != null) {
                    ClickListener tagsListener = new ClickListener(2, dlg);
                    view.setOnClickListener(tagsListener);
                }

                dlg.controller = new FreezeContext(this, applist);
                dlg.setOnDismissListener(new DismissListener(0, this));
                dlg.show();
            }
        } else if (id == R.id.button_multi) {
            FragmentActivity act = getActivity();
            // Multi mode toggles only when the multi-apps feature check passes.
            if (act != null && ConfirmDialog.checkAvailable(act, BillingManager.getFeatures().getMultiApps())) {
                multiMode = !multiMode;
                updateMultiButton();
            }
        } else if (id == R.id.button_sort) {
            FragmentActivity act = getActivity();
            if (act != null && ConfirmDialog.checkAvailable(act, BillingManager.getFeatures().getSortApps())) {
                // The sort menu is registered only while it is shown, so a long press on the
                // button never opens it.
                registerForContextMenu(v);
                v.showContextMenu(0f, 0f);
                unregisterForContextMenu(v);
            }
        } else if (id == R.id.b_install) {
            AppManagerState.onInstallClick(this, this, v);
        }
    }

    /**
     * Each row holds a view id followed by its normal and light drawable.
     */
    public final int[][] buttonDrawables = new int[][]{
            new int[]{R.id.button_multi, R.drawable.content_select_single, R.drawable.content_select_single_light},
            new int[]{R.id.button_sort, R.drawable.collections_sort_by_size, R.drawable.collections_sort_by_size_light},
            new int[]{R.id.button_manage, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light}
    };

    @Override
    public final int[][] getTintStates() {
        return buttonDrawables;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Scroll state is saved before the root view is replaced, because the old grid is
        // discarded.
        Bundle savedState = ViewUtils.saveScrollState((GridView) rootView.findViewById(R.id.apps_table));

        // recreate the view
        replaceRootView(R.layout.at_backuplist);

        // The new layout holds new views, so listeners and fields must be bound again.
        initViews();

        // Reload happens only when detached is set, and it restores the saved scroll position.
        if (detached) {
            dirty = false;
            loadApps(false, true, false, savedState);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new AppInfoDatabase(getSafeContext(), 0);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Activity activity = getActivity();
        if (activity != null) {
            // The multi button gets the selection menu, the sort button a trimmed sort menu, and
            // any other view the superclass menu.
            if (v != multiButton) {
                if (v == sortButton) {
                    MenuInflater inflater = activity.getMenuInflater();
                    inflater.inflate(R.menu.at_menu_sort_apps, menu);

                    // disable what can't work here
                    menu.removeItem(R.id.menu_sort_cache);
                    menu.removeItem(R.id.menu_sort_data);
                    menu.removeItem(R.id.menu_sort_installed);
                    menu.removeItem(R.id.menu_sort_path);
                    menu.removeItem(R.id.menu_sort_install);
                    menu.removeItem(R.id.menu_sort_updated);
                } else {
                    super.onCreateContextMenu(menu, v, menuInfo);
                }
                return;
            }
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.at_menu_select_backups, menu);

            // remove system/user/non installed items
            PackageAdapter adapter = (PackageAdapter) ((GridView) rootView.findViewById(R.id.apps_table)).getAdapter();
            // While the adapter's load task is still set, the system, user and non-installed
            // selections are removed.
            if (adapter != null && adapter.loadTask != null) {
                menu.removeItem(R.id.menu_select_all_system);
                menu.removeItem(R.id.menu_select_all_user);
                menu.removeItem(R.id.menu_select_non_installed);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createRootView(inflater, container, R.layout.at_backuplist);
        lightTheme = Prefs.isThemedIcons();
        initViews();

        return rootView;
    }

    @Override
    public final void onDestroy() {
        backupItems = null;
        selectedList.clear();
        // This runs before multiButton is nulled because it dereferences the button.
        updateMultiButton();

        manageButton = null;
        multiButton = null;
        sortButton = null;

        db.close();

        // dismiss receiver if needed
        if (AppManagerState.installReceiver != null) {
            Activity a = getActivity();
            if (a != null) {
                try {
                    // Exceptions are ignored here. The receiver field is cleared only when an
                    // activity is available to unregister it.
                    a.getApplicationContext().unregisterReceiver(AppManagerState.installReceiver);
                } catch (Exception ignored) {
                }
                AppManagerState.installReceiver = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each grid cell carries its AppInfo2 as the view tag.
        AppInfo2 app = (AppInfo2) view.getTag();

        // In multi mode a tap toggles the app and repaints only that cell. Otherwise it replaces
        // the selection and reloads the list.
        if (multiMode) {
            if (selectedList.contains(app)) {
                selectedList.remove(app);
                view.setBackgroundResource(Prefs.isLightTheme() ? R.drawable.drop_shadow_light : R.drawable.drop_shadow_dark);
            } else {
                selectedList.add(app);
                view.setBackground(ViewUtils.getDropShadowDrawable());
            }
        } else {
            selectedList.clear();
            selectedList.add(app);
            loadApps(false, false, false, null);
        }

        updateMultiButton();
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AppInfo2 app = (AppInfo2) view.getTag();

        // A long press selects the app first, unless it is already selected, then opens the manage
        // dialog for the selection.
        if (!selectedList.contains(app)) {
            onItemClick(parent, view, position, id);
        }

        onClick(manageButton);
        return true;
    }

    @Override
    public final boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.button_manage) {
            RefreshDialog dialog = new RefreshDialog(getActivity(), 0);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.at_refresh_backups);

            View view = dialog.findViewById(R.id.button_clear);
            if (view != null) {
                view.setOnClickListener(new DialogActionListener(dialog, 0));
            }

            view = dialog.findViewById(R.id.button_restore_titanium);
            if (view != null) {
                view.setOnClickListener(new DialogActionListener(dialog, 1));
            }

            view = dialog.findViewById(R.id.button_import);
            if (view != null) {
                view.setOnClickListener(new DialogActionListener(dialog, 2));
            }

            view = dialog.findViewById(R.id.button_refresh);
            if (view != null) {
                view.setOnClickListener(new DialogActionListener(dialog, 3));
            }

            view = dialog.findViewById(R.id.button_restore_twrp);
            if (view != null) {
                view.setOnClickListener(new DialogActionListener(dialog, 4));
            }
            dialog.callback = new BackupTaskHolder(27, this);
            dialog.show();
        } else {
            // Other views return false so the default long-click handling applies.
            return false;
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filter_app) {
            final Intent intent = new Intent(getSafeContext(), filter_dialog.class);
            intent.putExtra("filterType", filterType);
            intent.putExtra("filterTags", filterTags);
            intent.putExtra("textFilter", textFilter);
            intent.putExtra("filterBackupDate", filterBackupDate);
            if (filterBackupDateType != null) {
                intent.putExtra("filterBackupDateType", filterBackupDateType);
            }
            if (filterToInstall != null) {
                intent.putExtra("toinstall", filterToInstall);
            }
            intent.putExtra("filterUpgradable", filterUpgradable);
            intent.putExtra("filterUpdatable", filterUpdatable);
            startActivityForResult(intent, 9843);
            return true;
        }

        // call the super class for the rest
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.w("demo.app.am", "easy.onRequestPermissionsResult " + requestCode);

        switch (requestCode) {
            case 111: {
                // A grant triggers a full forced reload; a denial leaves the list as it is.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadApps(true, true, true, null);
                }
            }
            break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("filterTags", filterTags);
        outState.putString("textFilter", textFilter);
        outState.putSerializable("filterBackupDate", filterBackupDate);
        // Nullable Booleans are written only when set, so a missing key restores null.
        if (filterBackupDateType != null) {
            outState.putBoolean("filterBackupDateType", filterBackupDateType);
        }
        if (filterToInstall != null) {
            outState.putBoolean("toinstall", filterToInstall);
        }
        outState.putBoolean("filterUpdatable", filterUpdatable);
        outState.putBoolean("filterUpgradable", filterUpgradable);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            Object install = savedInstanceState.get("toinstall");
            // The instanceof checks keep absence as null rather than false.
            if (install instanceof Boolean) {
                filterToInstall = (Boolean) install;
            } else {
                filterToInstall = null;
            }
            filterUpdatable = savedInstanceState.getBoolean("filterUpdatable");
            filterUpgradable = savedInstanceState.getBoolean("filterUpgradable");

            Object type = savedInstanceState.get("filterBackupDateType");
            if (type instanceof Boolean) {
                filterBackupDateType = (Boolean) type;
            } else {
                filterBackupDateType = null;
            }
            filterTags = (String) savedInstanceState.get("filterTags");
            textFilter = (String) savedInstanceState.get("textFilter");
            filterBackupDate = (Date) savedInstanceState.getSerializable("filterBackupDate");

            // Restored filter dates need the day window rebuilt before matchesFilter uses it.
            updateDateRange();
        }
    }

    @Override
    public final FilterType defaultFilter() {
        return FilterType.User;
    }

    /**
     * Returns true when the app is to be hidden, so callers keep an app only when this is false.
     * Each active filter below can only hide an app; any app that passes them all is left to the
     * base class.
     */
    @Override
    public final boolean matchesFilter(AppInfo2 app) {
        // backup to install
        if (filterToInstall != null && ((app.versionCode
                > 0) == filterToInstall)) {
            return true;
        }
        // backup with update
        if (filterUpdatable && (app.backupVersion >= app.versionCode || app.backupVersion
                <= 0)) {
            return true;
        }
        // backup with update from backup
        if (filterUpgradable && (app.backupVersion <= app.versionCode || app.versionCode
                == 0)) {
            return true;
        }
        // text search
        if (textFilter != null && textFilter.length() != 0) {
            if (app.label != null || app.packageName != null) {
                if ((app.label == null) && !app.packageName.toLowerCase(Locale.getDefault()).contains(textFilter)) {
                    return true;
                }
                if ((app.packageName == null) && !app.label.toLowerCase(Locale.getDefault()).contains(textFilter)) {
                    return true;
                }
                if (app.label != null && app.packageName != null && !app.label.toLowerCase(Locale.getDefault()).contains(textFilter) && !app.packageName.toLowerCase(Locale.getDefault()).contains(textFilter)) {
                    return true;
                }
            }
        }

        // startOfDay and endOfDay must already be set by updateDateRange before a date filter type
        // is set. With true, backups dated before endOfDay are hidden, leaving those from the next
        // midnight on. With false, backups after startOfDay are hidden, leaving those up to the
        // selected day's midnight.
        if (filterBackupDateType != null) {
            Date backupDate = new Date(app.backupInfo.lastMod);
            if (filterBackupDateType && filterBackupDate != null && endOfDay.after(backupDate)) {
                return true;
            }
            if (!filterBackupDateType && filterBackupDate != null && startOfDay.before(backupDate)) {
                return true;
            }
        }

        // tag filter
        if (filterTags != null && filterTags.length() != 0) {
            // filterTags is a comma list. "none" alone keeps untagged apps and "-none" alone keeps
            // tagged ones. Any other list needs every plain tag present and no "-" tag present.
            // Matching is by substring, so "work" also matches an app tagged "homework".
            String[] tags = filterTags.split(",");
            if (tags.length == 1 && tags[0].equals("none")) {
                if (app.tags != null && app.tags.length() != 0) {
                    return true;
                }
            } else if (tags.length == 1 && tags[0].equals("-none")) {
                if (app.tags == null || app.tags.length() == 0) {
                    return true;
                }
            } else {
                String appTags = app.tags != null ? app.tags : "";
                for (String tag : tags) {
                    if (tag.startsWith("-")) {
                        if (appTags.contains(tag.substring(1))) {
                            return true;
                        }
                    } else if (!appTags.contains(tag)) {
                        return true;
                    }
                }
            }
        }

        // else call super helper for other checks
        return super.matchesFilter(app);
    }

    /**
     * True whenever any filter owned by this fragment is active.
     */
    @Override
    public final boolean isToggleEnabled() {
        return textFilter != null && textFilter.length() != 0 || (filterTags != null && filterTags.length() != 0 ||
                // note: the following statment is Boolean comparison with null :-/
                (filterToInstall != null ||
                        filterUpgradable || filterUpdatable ||
                        (filterBackupDate != null && filterBackupDateType != null)));
    }

    /** Set by the load task once appList and filteredList are built. */
    public volatile boolean listLoaded;

    public final void onLoadFinished(AppLoadTask task) {
        listLoaded = true;
    }

    public final boolean isListLoaded() {
        return listLoaded;
    }

    /**
     * Drops from the tag filter the tags that no app holds any more, e.g. after tags were edited.
     * "none" and "-" tags keep their meaning.
     */
    public final void updateTagFilters() {
        if (filterTags == null || filterTags.length() == 0) {
            return;
        }
        AppInfoDatabase tagsDb = new AppInfoDatabase(getSafeContext(), 0);
        java.util.List<String> known = java.util.Arrays.asList(tagsDb.getAllTags());
        tagsDb.close();
        StringBuilder kept = new StringBuilder();
        for (String tag : filterTags.split(",")) {
            String name = tag.startsWith("-") ? tag.substring(1) : tag;
            if (name.equals("none") || known.contains(name)) {
                if (kept.length() != 0) {
                    kept.append(',');
                }
                kept.append(tag);
            }
        }
        filterTags = kept.toString();
    }
}
