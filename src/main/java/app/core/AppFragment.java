/*
 * Base fragment for app-list screens. It builds and themes its own root view, adds search,
 * suggestion and app-type filter menus depending on which marker interfaces the subclass
 * implements, and tracks background tasks so they can be cancelled when the fragment is destroyed.
 * The typed query is lower-cased and stored in the static filterText, which every instance shares,
 * and is copied into the per-instance appliedFilter that matchesFilter reads. Under MainActivity,
 * queries are also kept in savedFilterTexts and SettingsDatabase so applyFilterState can restore
 * them and the search views can offer suggestions. The user/system/all type is read in onCreate
 * and saved on each change under "appFilter_" plus the fragment tag.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_search_view;

public class AppFragment
        extends Fragment
        implements SearchSuggestionListener, SearchQueryListener, SearchCloseListener, HelpUrlProvider {
    /**
     * Set by createRootView or replaceRootView and returned from onCreateView, so it stays null
     * until createRootView runs; isNotAttached treats null as not ready.
     */
    public ViewGroup rootView;
    /**
     * Set to true on every inflation and by notifyFragmentUpdate; nothing in this class resets it.
     */
    public boolean dirty = true;
    public Context appContext;
    /**
     * Set by applyFilterState once a view and activity exist, and cleared by createRootView and
     * clearSearchFocus. onContextItemSelected only forwards while it is true, and onResume only
     * retries a pending refresh while it is false.
     */
    public boolean detached = false;
    public boolean pendingRefresh = false;

    /**
     * Static, so it outlives any one fragment; the only key used here is "ui.hidden.tabs.apps".
     */
    public static final HashMap<String, String> savedFilterTexts = new HashMap<>();


    /**
     * Lets callers reach the base handling, since onContextItemSelected is final and gated on
     * detached.
     */
    public boolean superContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    /**
     * With no view or no activity yet, it only marks a refresh as pending for the next onResume.
     */
    public void applyFilterState() {
        if (this.rootView != null && getActivity() != null) {
            this.detached = true;
            this.pendingRefresh = false;
        } else {
            this.pendingRefresh = true;
        }
        if (getActivity() instanceof MainActivity) {
            filterText = savedFilterTexts.get("ui.hidden.tabs.apps");
        }
        String str2 = this.appliedFilter;
        String str = filterText;
        // Compares references, so the list refreshes whenever the two fields hold different String
        // objects, and appliedFilter then takes the shared text.
        if (str2 != str) {
            this.appliedFilter = str;
            if (this instanceof SearchableTab) {
                ((SearchableTab) this).refreshList();
            }
        }
        // The menu is rebuilt only for tabs that own a search view.
        if (!(this instanceof SearchableTab) && !(this instanceof FilterableTab)) {
            return;
        }
        refreshOptionsMenu();
    }

    public final void unregisterTask(BackgroundTask task) {
        this.pendingTasks.remove(task);
    }

    /**
     * Prefers the activity's inflater when one exists, and does not attach the view because
     * onCreateView returns it to the framework.
     */
    public final void createRootView(LayoutInflater inflater, ViewGroup container, int resource) {
        Activity activity = getActivity();
        if (activity != null) {
            inflater = activity.getLayoutInflater();
        }
        this.rootView = (ViewGroup) inflater.inflate(resource, container, false);
        Context context = getSafeContext();
        ViewGroup viewGroup = this.rootView;
        boolean z = this instanceof CompactFragment;
        float themeFontSize = Prefs.getTextScale();
        // Compact fragments get 0.8 of the text scale, and secondary text always gets 0.7; with a
        // scale of 1.0 that is 0.8/0.7 for compact and 1.0/0.7 otherwise.
        ThemeUtils.applyThemeRecursive(context, viewGroup, z ? 0.8f * themeFontSize : themeFontSize, themeFontSize * 0.7f);
        if (Prefs.isButtonTintEnabled()) {
            ThemeUtils.setButtonIcons(getSafeContext(), this.rootView, getTintStates());
        }
        // A fragment that was detached and is inflated again gets its filter reapplied on the next
        // onResume.
        if (this.detached) {
            this.pendingRefresh = true;
            this.detached = false;
        }
        this.dirty = true;
        refreshOptionsMenu();
    }

    public void onFilterChanged() {
    }

    /**
     * Swaps the layout inside the existing fragment view instead of returning a new one.
     */
    public final void replaceRootView(int resource) {
        Activity activity = getActivity();
        if (activity != null) {
            ViewGroup viewGroup = (ViewGroup) getView();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
                // With attachToRoot true, inflate returns the given parent, so rootView becomes
                // the fragment's own view and not the inflated child.
                this.rootView = (ViewGroup) activity.getLayoutInflater().inflate(resource, viewGroup, true);
                Context context = activity;
                ViewGroup viewGroup2 = this.rootView;
                boolean z = this instanceof CompactFragment;
                float themeFontSize = Prefs.getTextScale();
                ThemeUtils.applyThemeRecursive(context, viewGroup2, z ? 0.8f * themeFontSize : themeFontSize, themeFontSize * 0.7f);
                if (Prefs.isButtonTintEnabled()) {
                    ThemeUtils.setButtonIcons(activity, this.rootView, getTintStates());
                }
                this.dirty = true;
            }
            // Runs whenever an activity exists, even if there was no view to replace.
            refreshOptionsMenu();
        }
    }

    @Override
    public final void onSuggestionClick(int position) {
        // Fills in the chosen suggestion without submitting it; onSuggestionSelect below submits
        // it.
        SearchSuggestionAdapter ad = (SearchSuggestionAdapter) this.suggestionSearchView.getSuggestionsAdapter();
        this.suggestionSearchView.setQuery(ad.getSearchStringAt(position), false);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the search view.
        return false;
    }

    /**
     * A SearchableTab filters its list by the text. A FilterableTab leaves the list as it is and
     * only looks up a match. A fragment that implements both runs both branches.
     */
    @Override
    public final void onQueryTextChange(final String newText) {
        if (this instanceof SearchableTab) {
            lib3c_search_view lib3c_search_view;
            String text;
            // An empty query clears the filter by storing null instead of an empty string.
            if (newText.length() == 0) {
                text = null;
            } else {
                // Lower-cased with the default locale, the same way matchesFilter lower-cases
                // labels and package names.
                text = newText.toLowerCase(Locale.getDefault());
            }
            filterText = text;
            this.appliedFilter = text;
            if (getActivity() instanceof MainActivity) {
                savedFilterTexts.put("ui.hidden.tabs.apps", filterText);
                // A database is opened for this one write and closed at once, and the suggestion
                // list is reloaded only when addSearchString returns true.
                SettingsDatabase database = new SettingsDatabase(getSafeContext(), 5);
                boolean addSearchString = database.addSearchString("ui.hidden.tabs.apps", filterText);
                database.close();
                if (addSearchString) {
                    this.filterSearchView.updateSuggestions("ui.hidden.tabs.apps");
                }
            }
            ((SearchableTab) this).refreshList();
            // Focus is dropped after the list has been refreshed.
            lib3c_search_view = this.filterSearchView;
            if (lib3c_search_view != null) {
                lib3c_search_view.clearFocus();
            }
        }

        // This branch leaves filterText and appliedFilter unchanged, and it records the query as
        // history before searching.
        if (this instanceof FilterableTab) {
            boolean addSearchString;
            if (getActivity() instanceof MainActivity) {
                SettingsDatabase database = new SettingsDatabase(getSafeContext(), 5);
                addSearchString = database.addSearchString("ui.hidden.tabs.apps", newText.toLowerCase());
                database.close();
                if (addSearchString) {
                    this.suggestionSearchView.createSuggestions("ui.hidden.tabs.apps");
                }
            }
            String str;
            if (newText.length() != 0) {
                str = newText.toLowerCase(Locale.getDefault());
            } else {
                str = null;
            }
            // An empty text only clears the search; there is nothing to scroll to.
            if (str != null) {
                ((FilterableTab) this).searchApps(str);
            }
        }
    }

    @Override
    public final void onSuggestionSelect(int position) {
        SearchSuggestionAdapter ad = (SearchSuggestionAdapter) this.suggestionSearchView.getSuggestionsAdapter();
        this.suggestionSearchView.setQuery(ad.getSearchStringAt(position), true);
    }

    @Override
    public final void onSearchClosed() {
        // Acts only when a filter is set, so closing an empty search does not refresh the list.
        // Storing null in the map makes a later applyFilterState restore no filter.
        if (filterText != null) {
            filterText = null;
            this.appliedFilter = null;
            if (getActivity() instanceof MainActivity) {
                savedFilterTexts.put("ui.hidden.tabs.apps", null);
            }
            if (this instanceof SearchableTab) {
                ((SearchableTab) this).refreshList();
            }
        }
    }

    @Override
    public String getHelpUrl() {
        FragmentActivity activity = getActivity();
        if (activity instanceof HelpUrlProvider) {
            return ((HelpUrlProvider) activity).getHelpUrl();
        }
        return "https://apps.example/wp/?page_id=209";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the application context, which stays valid after the activity is gone, for
        // getSafeContext.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Reports the item as not handled unless the fragment is detached.
        if (!this.detached) {
            return false;
        }
        return superContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilterType[] filterTypes = FilterType.values();
        String str = "appFilter_" + getTag();
        // The stored value is an ordinal used to index FilterType.values(), and it defaults to the
        // ordinal of defaultFilter(). For tag "apps" the key is "appFilter_apps".
        this.filterType = filterTypes[Prefs.getInt(defaultFilter().ordinal(), str)];
        // Without this, the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        lib3c_search_view searchView;
        if (this instanceof SearchableTab) {
            inflater.inflate(R.menu.menu_filter, menu);
            MenuItem findItem = menu.findItem(R.id.menu_filter);
            searchView = this.filterSearchView;
            if (searchView != null) {
                searchView.releaseResources();
            }
            FragmentActivity activity = getActivity();
            SearchListenerAdapter filterListener = new SearchListenerAdapter(this, true);
            this.filterSearchView = AndroidHelpers.setupSearchView(activity, R.string.search_app_package_hint, filterText, findItem, filterListener, filterListener, filterListener, true);
            filterListener.searchView = this.filterSearchView;
        }
        if (this instanceof FilterableTab) {
            inflater.inflate(R.menu.menu_search, menu);
            MenuItem findItem2 = menu.findItem(R.id.menu_filter);
            searchView = this.suggestionSearchView;
            if (searchView != null) {
                searchView.releaseResources();
            }
            FragmentActivity activity2 = getActivity();
            SearchListenerAdapter searchListener = new SearchListenerAdapter(this, false);
            this.suggestionSearchView = AndroidHelpers.setupSearchView(activity2, R.string.search_app_package_hint, filterText, findItem2, searchListener, searchListener, searchListener, false);
            searchListener.searchView = this.suggestionSearchView;
        }
        if (this instanceof FilterableList) {
            inflater.inflate(R.menu.menu_filter_app, menu);
            MenuItem findItem3 = menu.findItem(R.id.menu_filter_app);
            if (isToggleEnabled()) {
                findItem3.setIcon(ThemeUtils.getResourceIdFromAttr(getSafeContext(), R.attr.toggle_wifi_ap));
            } else {
                findItem3.setIcon(ThemeUtils.getResourceIdFromAttr(getSafeContext(), R.attr.menu_filter));
            }
            // Mutating gives this item its own drawable, so the tint below does not change other
            // users of the same icon.
            findItem3.setIcon(findItem3.getIcon().mutate());
            // Ordinal 2 gets the system-app colour, ordinal 1 the user-app colour, and ordinal 0
            // no tint. On API 26 and later the label goes through NotificationChannels.setTooltip,
            // and on older versions into the title.
            switch (this.filterType.ordinal()) {
                case 2:
                    findItem3.getIcon().setTint(Prefs.getSystemAppColor());
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannels.setTooltip(findItem3, getString(R.string.text_system));
                        break;
                    } else {
                        findItem3.setTitle(R.string.text_system);
                        break;
                    }
                case 1:
                    findItem3.getIcon().setTint(Prefs.getUserAppColor());
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannels.setTooltip(findItem3, getString(R.string.text_user));
                        break;
                    } else {
                        findItem3.setTitle(R.string.text_user);
                        break;
                    }
                case 0:
                    findItem3.getIcon().setTintList(null);
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannels.setTooltip(findItem3, getString(R.string.text_all));
                        break;
                    } else {
                        findItem3.setTitle(R.string.text_all);
                        break;
                    }
                default:
                    break;
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built earlier by createRootView, or null if it was never called.
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled first, even without an activity. The base onDestroy runs only while
        // an activity exists, and any exception from it is dropped.
        cancelTasks();
        if (getActivity() != null) {
            try {
                super.onDestroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases both search views before the view hierarchy goes away.
        lib3c_search_view lib3c_search_view = this.suggestionSearchView;
        if (lib3c_search_view != null) {
            lib3c_search_view.releaseResources();
        }
        lib3c_search_view = this.filterSearchView;
        if (lib3c_search_view != null) {
            lib3c_search_view.releaseResources();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filter_app) {
            // Each tap moves to the next type by ordinal: 0 goes to User, 1 to System, and 2 back
            // to All. The new ordinal is saved under the same key that onCreate reads.
            switch (this.filterType.ordinal()) {
                case 2:
                    this.filterType = FilterType.All;
                    break;
                case 1:
                    this.filterType = FilterType.System;
                    break;
                case 0:
                    this.filterType = FilterType.User;
                    break;
                default:
                    break;
            }
            String str = "appFilter_" + getTag();
            Prefs.putInt(this.filterType.ordinal(), str);
            refreshOptionsMenu();
            onFilterChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // The pending refresh is skipped while the activity is invalid or the parent container is
        // hidden, but the base onResume is still called on every path.
        if (ThemeUtils.isActivityInvalid(getActivity())) {
            super.onResume();
            return;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof ContainerFragment) {
            if (!((ContainerFragment) parent).shown) {
                super.onResume();
                return;
            }
        }
        if (!this.detached && this.pendingRefresh) {
            applyFilterState();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The filter type is saved as an ordinal and turned back into a constant in
        // onViewStateRestored.
        outState.putString("filterText", filterText);
        outState.putInt("filterType", this.filterType.ordinal());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // filterText is static, so restoring it changes the filter for every instance.
            filterText = savedInstanceState.getString("filterText");
            this.filterType = FilterType.values()[savedInstanceState.getInt("filterType")];
        }
    }

    // Keeps the creation stack trace so leaked tasks can be traced back to their origin
    public final void registerTask(BackgroundTask task) {
        this.pendingTasks.put(task, new Exception());
    }
    private static final String TAG = "app.ui";
    /**
     * Maps each registered task to the exception captured when it was registered, which
     * cancelTasks logs for leaked tasks.
     */
    public final HashMap<BackgroundTask, Throwable> pendingTasks = new HashMap<>();
    public String appliedFilter = null;
    /**
     * Shared by all instances, unlike appliedFilter.
     */
    public static String filterText = null;
    public lib3c_search_view filterSearchView;
    public lib3c_search_view suggestionSearchView;
    public FilterType filterType = FilterType.All;

    public final void cancelTasks() {
        // Works on a copy and clears the registry first, so tasks that unregister while being
        // cancelled do not change the map being iterated.
        HashMap<BackgroundTask, Throwable> tasks = new HashMap<>(this.pendingTasks);
        this.pendingTasks.clear();
        int size = tasks.size();
        if (size != 0) {
            for (BackgroundTask task : tasks.keySet()) {
                if (task != null) {
                    // Unfinished tasks are cancelled, and a failure to cancel is only logged. A
                    // task that has already finished but is still registered is logged as leaked,
                    // together with its registration trace.
                    if (task.getStatus() != TaskStatus.FINISHED) {
                        try {
                            task.cancel(false);
                        } catch (Exception e) {
                            Log.e(TAG, "Cannot cancel task", e);
                        }
                    } else {
                        Log.w(TAG, "Leaked task " + task, tasks.get(task));
                    }
                }
            }
        }
    }

    public FilterType defaultFilter() {
        return FilterType.All;
    }

    // Returns true when the app is excluded by the current type or text filter
    public boolean matchesFilter(AppInfo2 app) {
        // The User type excludes system apps and the System type excludes the rest, before any
        // text check.
        if (this.filterType != FilterType.All) {
            if (this.filterType == FilterType.User && app.system) {
                return true;
            }
            if (this.filterType == FilterType.System && !app.system) {
                return true;
            }
        }
        if (this.appliedFilter == null || this.appliedFilter.length() == 0) {
            return false;
        }
        // An app with neither name is kept. Otherwise it is excluded only when no non-null name
        // contains the text. For filter "cam", label "Camera" and package "x.y", "camera" contains
        // "cam", so the app is kept.
        if (app.label == null && app.packageName == null) {
            return false;
        }
        if (app.label == null) {
            return !app.packageName.toLowerCase(Locale.getDefault()).contains(this.appliedFilter);
        } else if (app.packageName == null) {
            return !app.label.toLowerCase(Locale.getDefault()).contains(this.appliedFilter);
        } else {
            return (!app.label.toLowerCase(Locale.getDefault()).contains(this.appliedFilter) && !app.packageName.toLowerCase(Locale.getDefault()).contains(this.appliedFilter)) ? true : false;
        }
    }

    /**
     * Tries, in order: the cached context, the activity's application context, then
     * lib3c_root.getAppContext(). The first non-null result is cached.
     */
    public final Context getSafeContext() {
        if (this.appContext == null) {
            this.appContext = getActivity();
            if (this.appContext != null) {
                this.appContext = this.appContext.getApplicationContext();
            }
        }
        if (this.appContext == null) {
            this.appContext = lib3c_root.getAppContext();
        }
        return this.appContext;
    }

    /**
     * Hook for subclasses; null is passed on to ThemeUtils.setButtonIcons.
     */
    public int[][] getTintStates() {
        return null;
    }

    /**
     * Hook for subclasses; it picks the toggle icon over the filter icon in the app-type menu.
     */
    public boolean isToggleEnabled() {
        return false;
    }

    public final void refreshOptionsMenu() {
        // Skipped when there is no activity or it is finishing.
        Activity curActivity = getActivity();
        if (curActivity != null && !curActivity.isFinishing()) {
            curActivity.invalidateOptionsMenu();
        }
    }

    public final boolean isActivityFinishing() {
        Activity activity = getActivity();
        // A missing activity counts as finishing.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * True once the fragment has left its activity or has no view yet, so background results
     * must not touch it.
     */
    public final boolean isNotAttached() {
        return !isAdded() || this.rootView == null;
    }

    public final void notifyFragmentUpdate(String tag) {
        // Must be called only from an MainActivity, since the cast fails otherwise. Tabs
        // are searched first, and only the first matching tag is handled. The fragment is marked
        // dirty, and only a detached BackupFragment refreshes at once on the UI thread.
        MainActivity frameActivity = (MainActivity) getActivity();
        if (frameActivity != null) {
            ArrayList tabs = frameActivity.tabs;
            if (tabs != null) {
                int n = tabs.size();
                for (int i = 0; i < n; i++) {
                    TabInfo newTab = (TabInfo) tabs.get(i);
                    if (newTab.tag.equals(tag)) {
                        AppFragment fragment = newTab.fragment;
                        if (fragment != null) {
                            fragment.dirty = true;
                            if (fragment.detached && (fragment instanceof BackupFragment)) {
                                BackupFragment freezeFragment = (BackupFragment) fragment;
                                frameActivity.runOnUiThread(new FragmentRefreshRunnable(freezeFragment, 0));
                                return;
                            }
                        }
                        return;
                    }
                }
            }
            // Reached only when no tab has the tag. The result is cast to AppFragment, and the
            // refresh is again posted only for a detached BackupFragment.
            AppFragment fragment2 = (AppFragment) frameActivity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment2 != null) {
                fragment2.dirty = true;
                if (fragment2.detached && (fragment2 instanceof BackupFragment)) {
                    BackupFragment freezeFragment2 = (BackupFragment) fragment2;
                    frameActivity.runOnUiThread(new FragmentRefreshRunnable(freezeFragment2, 1));
                }
            }
            Log.e(TAG, "Cannot find fragment to update - tag " + tag);
        }
    }

    public void clearSearchFocus() {
        // Besides dropping focus from both search views, this clears detached.
        this.detached = false;
        lib3c_search_view lib3c_search_view = this.suggestionSearchView;
        if (lib3c_search_view != null) {
            lib3c_search_view.clearFocus();
        }
        lib3c_search_view = this.filterSearchView;
        if (lib3c_search_view != null) {
            lib3c_search_view.clearFocus();
        }
    }
}
