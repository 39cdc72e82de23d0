/*
 * A fragment that loads app entries on a background task and shows them in an expandable list, in
 * either an apps view or a permissions view, narrowed by a text filter and a filter type chosen in
 * a dialog. Changes to the filter, the view mode or an app's state all end in reloadApps.
 * reloadApps starts a LoadAppsTask, stores it in loadTask and registers it, and refreshResults
 * later swaps that task's result list into filteredEntries under lock. Results from the filter
 * dialog and from app action screens arrive through onActivityResult. The view mode and filter
 * type are written to Prefs, while the text filter lives only in the saved instance state.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import lib3c.controls.xposed.lib3c_blocked_apps;
import lib3c.lib3c_root;
import lib3c.ui.apps.lib3c_filter_dialog;
import lib3c.ui.widgets.lib3c_expandable_list_view;

@SuppressLint("InflateParams")
public class AppFilter extends AppFragment implements FilterableList {
    /**
     * The full entry list. The freeze result searches it for the matching package, and onDestroy
     * empties it.
     */
    public final ArrayList appEntries = new ArrayList<>();
    /**
     * The entries currently shown. refreshResults replaces them as a whole while holding lock.
     */
    public final ArrayList filteredEntries = new ArrayList<>();
    public lib3c_blocked_apps blockedApps;
    public boolean blockedAppsLoaded;
    /**
     * Guards the swap of filteredEntries in refreshResults and the cancelling of loadTask in
     * onDestroy.
     */
    public final Object lock = new Object();
    /**
     * The latest load task, kept so that onDestroy can cancel it. Each reloadApps overwrites it.
     */
    public BackgroundTask loadTask = null;
    /**
     * True selects the apps view and false the permissions view. onDestroy stores it as 1 or 0
     * under lastPermView.
     */
    public boolean appsView = false;

    /**
     * Opened in onCreate and closed in onDestroy.
     */
    public AppInfoDatabase permissionDatabase;
    public int sortOrder;
    public int groupMode;

    public static final int DEFAULT_MODE = 0;

    /**
     * Text that the label or name must contain. A null or empty value turns the text test off.
     */
    public String textFilter = "";

    /**
     * A service connection that onDestroyView unbinds if its service is set.
     */
    public ServiceConnector refreshTask;
    // Set when a permission was blocked or allowed, so the configuration is written on leaving
    public boolean pendingReload;

    /**
     * Entries the filters leave out of the lists.
     */
    public final boolean isExcluded(StringListHolder entry) {
        return matchesFilter(entry);
    }

    /**
     * Keeps filteredEntries as the entries the last filter run shows.
     */
    public final void refreshResults(LoadTask task) {
        // Both the clear and the addAll run under lock, so anything else that holds lock never
        // sees a half-filled list.
        synchronized (lock) {
            filteredEntries.clear();
            // task.args must hold an ArrayList of the entries to show; any other type throws
            // ClassCastException.
            filteredEntries.addAll((ArrayList) task.args);
        }
    }

    @Override
    public final void applyFilterState() {
        // dirty is inherited. A pending change causes one reload with false, and the flag is then
        // cleared so that later calls do not reload again before the inherited state is applied.
        if (dirty) {
            reloadApps(false);
            dirty = false;
        }
        super.applyFilterState();
    }

    @Override
    public final void onFilterChanged() {
        // Any filter change reloads with true, the same as a new filter confirmed in the dialog.
        reloadApps(true);
    }

    public final void reloadApps(boolean resetDate) {
        // The assignment runs before registerTask, so loadTask always names the newest load for
        // onDestroy to cancel. resetDate is passed to LoadAppsTask unchanged.
        registerTask(loadTask = new LoadAppsTask(this, resetDate).executeUI());
    }

    @Override
    public final String getHelpUrl() {
        return "https://3c71.com/wp/?page_id=220";
    }

    @Override
    public final void onActivityResult(
            int request,
            int result,
            Intent data)
    {
        // 9840 is the request code used when the filter menu item opens the dialog. Only a
        // confirmed result that carries data replaces the filters.
        if (request == 9840 /* filter dialog */ && result == Activity.RESULT_OK && data != null) {
            filterType = (FilterType) data.getSerializableExtra("filterType");
            textFilter = data.getStringExtra("textFilter");
            refreshOptionsMenu();
            // The key includes the fragment tag, so each tagged instance keeps its own filter
            // type.
            Prefs.putInt(filterType.ordinal(), "appFilter_" + getTag());

            reloadApps(true);
        }
        else if (request == 101) {
            // Runs TaskDispatcher with code 28 on this fragment 200 ms later, through a Handler on
            // the current thread's looper.
            new Handler().postDelayed(new TaskDispatcher(28, this), 200);
        }
        else if (request == 100) {
            // For request 100, a cancelled result or missing data does nothing.
            if (data != null && result == Activity.RESULT_OK) {
                String action = data.getAction();
                // Uninstall, reset, move and backup fall to the else branch, which refreshes other
                // fragments. Freeze toggles one entry. Any other action does nothing.
                if (!"uninstall".equals(action) && !"reset".equals(action) && !"move".equals(action) && !"backup".equals(action)) {
                    if ("freeze".equals(action)) {
                        // The process record is a '|'-separated string, and only its field at
                        // index 3 ends up in packageName.
                        String entry = data.getStringExtra("lib3c.process");
                        String packageName = null;
                        if (entry != null) {
                            String[] parts = AndroidUtils.splitString(entry, '|');
                            // A record with 25 or fewer fields leaves packageName null, so no
                            // entry matches in the loop below.
                            if (parts.length > 25) {
                                String packageName_ = parts[0];
                                String uid = parts[1];
                                try {
                                    Integer.parseInt(uid);
                                } catch (NumberFormatException e) {
                                }
                                String userId_ = parts[2];
                                if (!userId_.equals("null")) {
                                }
                                packageName_ = parts[3];
                                // The literal text null marks a missing package name.
                                if (packageName_.equals("null")) {
                                    packageName_ = null;
                                }
                                String sPackageName = packageName_;
                                String versionName = parts[4];
                                if (!versionName.equals("null")) {
                                }
                                String versionCode = parts[5];
                                if (!versionCode.equals("null")) {
                                }
                                String enabled = parts[6];
                                boolean enabled_ = enabled.equals("1");
                                String core = parts[7];
                                boolean core_ = core.equals("1");
                                String gids = parts[8];
                                long facc = AndroidUtils.parseLongOrDefault(gids, 0);
                                gids = parts[9];
                                long cfqc = AndroidUtils.parseLongOrDefault(gids, 0);
                                gids = parts[10];
                                long caqc = AndroidUtils.parseLongOrDefault(gids, 0);
                                gids = parts[11];
                                long daqc = AndroidUtils.parseLongOrDefault(gids, 0);
                                String pid = parts[12];
                                try {
                                    Integer.parseInt(pid);
                                } catch (NumberFormatException e) {
                                }
                                String ppid = parts[13];
                                try {
                                    Integer.parseInt(ppid);
                                } catch (NumberFormatException e) {
                                }
                                String tid = parts[14];
                                try {
                                    Integer.parseInt(tid);
                                } catch (NumberFormatException e) {
                                }
                                String nice = parts[15];
                                try {
                                    Integer.parseInt(nice);
                                } catch (NumberFormatException e) {
                                }
                                gids = parts[16];
                                long utime = AndroidUtils.parseLongOrDefault(gids, 0);
                                gids = parts[17];
                                long stime = AndroidUtils.parseLongOrDefault(gids, 0);
                                gids = parts[18];
                                long cutime = AndroidUtils.parseLongOrDefault(gids, 0);
                                gids = parts[19];
                                long cstime = AndroidUtils.parseLongOrDefault(gids, 0);
                                gids = parts[20];
                                long rtprio_ = AndroidUtils.parseLongOrDefault(gids, 0);
                                gids = parts[21];
                                long sched_ = AndroidUtils.parseLongOrDefault(gids, 0);
                                String prio = parts[22];
                                try {
                                    Integer.parseInt(prio);
                                } catch (NumberFormatException e) {
                                }
                                String policy = parts[23];
                                try {
                                    Integer.parseInt(policy);
                                } catch (NumberFormatException e) {
                                }
                                String running = parts[24];
                                boolean running_ = running.equals("1");
                                String recently_running = parts[25];
                                boolean recently_running_ = recently_running.equals("1");
                                packageName = sPackageName;
                            }
                        }
                        // Toggles frozen on the first entry with that package and reloads with
                        // true. The break ends the scan, so only one entry changes.
                        Iterator it = appEntries.iterator();
                        while (it.hasNext()) {
                            StringListHolder sl = (StringListHolder) it.next();

                            if (sl.appInfo.packageName.equals(packageName)) {
                                sl.frozen = !sl.frozen;
                                reloadApps(true);
                                break;
                            }
                        }
                    }
                } else if (!isNotAttached()) {
                    notifyFragmentUpdate("backups");
                    notifyFragmentUpdate("apps");
                    notifyFragmentUpdate("easy");
                    notifyFragmentUpdate("event");
                    reloadApps(false);
                }
            }
        } else
            super.onActivityResult(request, result, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionDatabase = new AppInfoDatabase(getSafeContext(), 0);
        sortOrder = Prefs.getSortOrder();
        groupMode = Prefs.getGroupMode();

        // Only a stored value of 1 picks the apps view; any other value, including the default 0,
        // keeps the permissions view.
        if (Prefs.getInt(0, "lastPermView") == 1)
            appsView = true;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_perms, menu);
        // Hide menu if needed
        if (!lib3c_root.rootReady) {
            // The reset item stays only while lib3c_root.rootReady is true.
            menu.removeItem(R.id.menu_reset);
        }
        // Only the item that switches to the other view stays: the apps view hides menu_apps and
        // the permissions view hides menu_perms.
        if (appsView)
            menu.removeItem(R.id.menu_apps);
        else
            menu.removeItem(R.id.menu_perms);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        createRootView(inflater, container, R.layout.at_perms_app);
        return rootView;
    }

    @Override
    public final void onDestroy()
    {
        // The load is cancelled under lock, with argument false, before both lists are emptied.
        synchronized (lock) {
            if (loadTask != null) {
                loadTask.cancel(false);
            }
        }
        appEntries.clear();
        filteredEntries.clear();

        // Saves the view mode that onCreate reads back.
        Prefs.putInt(appsView ? 1 : 0, "lastPermView");
        permissionDatabase.close();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unbinds only when the connection got a service, then drops the reference so that a new
        // view starts without one.
        if (refreshTask != null) {
            if (refreshTask.service != null) {
                ServiceUtils.unbind(refreshTask.context, refreshTask);
            }
            refreshTask = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.menu_apps) {
            // Switching view empties the list adapter, rebuilds the menu so that the other switch
            // item appears, and reloads. The permissions branch below mirrors this.
            appsView = true;
            ((lib3c_expandable_list_view)rootView.findViewById(R.id.perm_list)).setAdapter((ExpandableListAdapter)null);
            refreshOptionsMenu();
            reloadApps(true);
            return true;

        } else if (id == R.id.menu_perms) {
            appsView = false;
            ((lib3c_expandable_list_view)rootView.findViewById(R.id.perm_list)).setAdapter((ExpandableListAdapter)null);
            refreshOptionsMenu();
            reloadApps(true);
            return true;

        } else if (id == R.id.menu_reset) {
            // confirm resetting all permissions
            new ConfirmDialog(getActivity(), 1, R.string.text_confirm_reset_perm, new DialogCallback(10, this));
            return true;

        } else if (id == R.id.menu_filter_app) {
            // The dialog receives the current filter type and text and returns them under the same
            // extra names to onActivityResult with request 9840.
            Intent deviceDialog = new Intent(getSafeContext(), lib3c_filter_dialog.class);
            deviceDialog.putExtra("filterType", filterType);
            deviceDialog.putExtra("textFilter", textFilter);
            startActivityForResult(deviceDialog, 9840);
            return true;

        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Only textFilter goes into the bundle; the filter type is kept through Prefs.
        bundle.putString("textFilter", textFilter);
    }

    @Override
    public final void onViewStateRestored(Bundle bundle)
    {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            // A bundle without the key sets textFilter to null, which both matchesFilter and
            // isToggleEnabled treat as no text filter.
            textFilter = (String) bundle.get("textFilter");
        }
    }

    @Override
    public final boolean matchesFilter(AppInfo2 entry)
    {
        // Returns true to leave the entry out when a non-empty text filter appears in neither
        // label nor name. Otherwise super decides. An entry with neither field skips the text
        // test.
        if (textFilter != null && textFilter.length() != 0) {
            // If we have application names
            if (entry.label != null || entry.name != null) {
                // get application names with default locale
                String lowercaseString;
                String lowercaseString2;
                // When one of label and name is null, both lowercase strings come from the other
                // field, so the tests below reduce to the field that exists.
                if (entry.label != null) {
                    lowercaseString2 = entry.label.toLowerCase(Locale.getDefault());
                } else {
                    lowercaseString2 = entry.name.toLowerCase(Locale.getDefault());
                }
                if (entry.name != null) {
                    lowercaseString = entry.name.toLowerCase(Locale.getDefault());
                } else {
                    lowercaseString = entry.label.toLowerCase(Locale.getDefault());
                }

                // Example: label null, name 'Camera', filter 'cam'. Both strings are 'camera',
                // which contains 'cam', so there is no early return and super decides. The filter
                // 'map' would return true here.
                if (entry.label == null && !lowercaseString.contains(textFilter)) {
                    return true;
                }

                if (entry.name == null && !lowercaseString2.contains(textFilter)) {
                    return true;
                }

                // With both fields present, the entry passes this test if either lowercase string
                // contains the text.
                if (!lowercaseString2.contains(textFilter) && !lowercaseString.contains(textFilter))
                    return true;
            }
        }
        return super.matchesFilter(entry);
    }

    @Override
    public final boolean isToggleEnabled()
    {
        // Enabled only while a non-empty text filter is set.
        return textFilter != null && !textFilter.isEmpty();
    }

    @Override
    public final void clearSearchFocus()
    {
        super.clearSearchFocus();
        // Creates BackgroundTask3 with code 11 on this fragment after the inherited focus
        // clearing.
        new BackgroundTask3(this, 11);
    }
}
