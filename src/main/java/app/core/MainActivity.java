/*
 * Base activity that hosts AppFragment tabs in a view pager and keeps a list of TabInfo entries,
 * some of which the user may hide. Hidden tab tags come from AppTabs.getHiddenTabs in onCreate.
 * They are stored under the "ui.hidden.tabs.apps" setting when the user hides a tab from the tab
 * strip's long-press menu. Setting the content view finds the pager and the optional tab strip,
 * then refreshes the shown fragment, as onResume also does. Pager positions count only visible
 * tabs, so each lookup into tabs first maps the position through the adapter's getVisiblePosition.
 */
package app.core;

import androidx.viewpager.widget.ViewPager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_pager_tab_strip;
import lib3c.ui.widgets.lib3c_view_pager;

public abstract class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnLongClickListener {

    // Tab infos
    public final ArrayList<TabInfo> tabs = new ArrayList<>();
    /**
     * Tags of hidden tabs. This must be set before addTab or refreshHiddenFlags runs, since both
     * loop over it; onCreate sets it.
     */
    public String[] hiddenTabs;

    // Pager
    public lib3c_view_pager pager = null;

    // Tab strip
    public lib3c_pager_tab_strip tabStrip = null;

    // Current selected tab
    public int selectedTab = -1;

    public MainActivity() {
        activityFlag = false;
    }

    /**
     * Make a new tab descriptor
     *
     * @param t tab ID
     * @param n tab name
     * @param f tab fragment
     * @param a tab fragment arguments
     */
    @SuppressLint("CommitTransaction")
    public final void addTab(String t, String n, Class<? extends AppFragment> f, Bundle a) {
        // Records the tab and flags it hidden if its tag is in hiddenTabs. Once the pager has an
        // adapter, it also adds the tab to the adapter's visible items and creates the tab's
        // fragment.
        TabInfo tab = new TabInfo();
        tab.tag = t;
        tab.fragmentClass = f;
        tab.arguments = a;
        tab.title = n;
        tabs.add(tab);
        // check if tab is hidden
        for (String h : hiddenTabs) {
            if (h.equals(t)) {
                tab.hidden = true;
                break;
            }
        }
        // Needs pager to be set by setupViews; while there is no adapter yet, only the tab list
        // changes.
        AppsPagerAdapter adapter = (AppsPagerAdapter) pager.getAdapter();
        if (adapter != null) {
            adapter.visibleItems.add(tab);
            FragmentManager im = ((MainActivity) adapter.activityRef.get()).getSupportFragmentManager();
            if (tab.fragment == null) {
                FragmentTransaction fragmentTransaction = im.beginTransaction();
                // The fragment is built by the manager's FragmentFactory from the class name and
                // given the tab arguments, if any. It is then attached and committed with state
                // loss allowed, so the commit does not throw after state has been saved.
                tab.fragment = (AppFragment) im.getFragmentFactory().instantiate(getClassLoader(), tab.fragmentClass.getName());
                if (tab.arguments != null) {
                    tab.fragment.setArguments(tab.arguments);
                }
                fragmentTransaction.attach(tab.fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Overriden method
     */
    @Override
    public final void setContentView(int id) {
        super.setContentView(id);
        setupViews();
    }

    /**
     * Overriden method
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupViews();
    }

    /**
     * Create all our view objects (done by setContentView)
     */
    public final void setupViews() {
        // Captured before pager is reassigned, so only the first setup (pager still null) runs
        // updateCurrentFragment below; later setContentView calls only find the views again.
        final boolean isInit = pager == null;
        // Get the pager view
        pager = super.findViewById(R.id.realtabcontent);

        // Get the tab strip
        Context ctx = getApplicationContext();
        // Tab style setting: 0 uses the top strip, 1 uses the bottom strip view marked as bottom,
        // and 2 shows no strip. A non-numeric value makes parseInt throw NumberFormatException.
        String tstyle = Prefs.getSettings().getString(ctx.getString(R.string.PREFSKEY_TAB_STYLE), "0", false);
        int style = Integer.parseInt(tstyle);
        if (style != 2) {
            tabStrip = super.findViewById(style == 0 ? R.id.pager_title_strip : R.id.pager_title_strip_bottom);
            // The chosen strip view may be missing from the layout, which leaves tabStrip null.
            if (tabStrip != null) {
                if (style == 1) {
                    tabStrip.setBottomStrip(true);
                }
                tabStrip.setBackgroundColor(Prefs.getBackgroundColor());
            }
        }

        // And initialize them
        if (isInit && pager != null) {
            updateCurrentFragment();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Tab click listeners
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int arg0) {
        // Nothing to do here
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        // Nothing to do here
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageSelected(int page) {
        // Nothing to do here
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Redo
        if (pager != null) {
            updateCurrentFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pager != null) {
            // Maps the pager position to an index in tabs and clears the search focus of that
            // tab's fragment; -1 or out-of-range results are skipped.
            int me = pager.getCurrentItem();
            AppsPagerAdapter pa = (AppsPagerAdapter)pager.getAdapter();
            if (pa != null)
                me = pa.getVisiblePosition(me);
            if (me >= 0 && me < tabs.size()) {
                AppFragment fragment = tabs.get(me).fragment;
                if (fragment != null)
                    fragment.clearSearchFocus();
            }
        }
    }

    public final void updateCurrentFragment() {
        if (pager != null) {
            int me = pager.getCurrentItem();

            // Find my page fragment
            AppsPagerAdapter pa = (AppsPagerAdapter)pager.getAdapter();
            if (pa != null)
                me = pa.getVisiblePosition(me);
            if (me >= 0 && me < tabs.size()) {
                AppFragment fragment = tabs.get(me).fragment;
                if (fragment != null) {
                    // A fragment whose rootView is not built yet cannot apply its filter now, so
                    // it is only marked with pendingRefresh.
                    if (fragment.rootView != null)
                        fragment.applyFilterState();
                    else {
                        fragment.pendingRefresh = true;
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Clears the static filter text and saved filter texts that AppFragment keeps across
        // instances, then removes this activity as a page listener.
        AppFragment.filterText = null;
        AppFragment.savedFilterTexts.clear();

        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }

    public final void selectTab(String tabID) {
        // Linear search by tag; an unknown tag leaves the current page unchanged.
        for (int i = 0; i < tabs.size(); ++i) {
            if (tabs.get(i).tag.equals(tabID)) {
                // remap to the visible page index
                int page = i;
                AppsPagerAdapter pa = (AppsPagerAdapter)pager.getAdapter();
                if (pa != null) {
                    // Turns the tabs index into a pager position by finding it in visibleIndexes;
                    // with visibleIndexes [0, 2, 3], tab 2 becomes page 1. A tab that is not in
                    // the list keeps its raw index.
                    for (int p = 0; p < pa.visibleIndexes.size(); p++) {
                        if ((Integer) pa.visibleIndexes.get(p) == page) {
                            page = p;
                            break;
                        }
                    }
                }
                final int p = page;
                pager.setCurrentItem(p);
                return;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only this fixed marker pair is written to the bundle here.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the hidden tags and updates the flags of existing tabs before super.onCreate runs.
        hiddenTabs = AppTabs.getHiddenTabs();
        refreshHiddenFlags();

        super.onCreate(savedInstanceState);
    }

    public final void refreshHiddenFlags() {
        if (!tabs.isEmpty()) {
            int i, j, tabCount = tabs.size(), hiddenCount = hiddenTabs.length;
            for (i = 0; i < tabCount; ++i) {
                TabInfo tab = tabs.get(i);
                for (j = 0; j < hiddenCount; ++j) {
                    if (hiddenTabs[j].equals(tab.tag)) {
                        tabs.get(i).hidden = true;
                        break;
                    }
                }
                // j reaches hiddenCount only when no tag matched, so the tab is marked visible.
                // With hiddenTabs [a] and tabs a and b, a is hidden and b is shown.
                if (j == hiddenCount) {
                    tabs.get(i).hidden = false;
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Help
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Help opens the URL from the current tab's fragment, after mapping the pager position to
        // an index in tabs.
        if (itemId == R.id.menu_help && pager != null) {
            int p = pager.getCurrentItem();
            AppsPagerAdapter pa = (AppsPagerAdapter)pager.getAdapter();
            if (pa != null)
                p = pa.getVisiblePosition(p);
            AppFragment f = null;
            if (p != -1 && p < tabs.size()) {
                f = tabs.get(p).fragment;
            }
            if (f != null) {
                String url = "https://help.example/wp/?page_id=209";
                // If getHelpUrl throws, the fixed default page is opened instead.
                try {
                    url = f.getHelpUrl();
                } catch (Exception ignore) {
                }
                ViewUtils.openHelpUrl(getApplicationContext(), url);
                return true;
            } else {
                // Without a fragment, the item falls through to the superclass.
                Log.w("app.ui", "Could not find current fragment for help page");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Tab menu stuff
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final boolean onLongClick(View v) {
        if (tabStrip != null) {
            // The long-pressed view's index among the strip's tab views is a pager position, which
            // is then mapped to an index in tabs. With no adapter, or no visible items, the press
            // is not consumed.
            selectedTab = tabStrip.tabLayout.indexOfChild(v);
            AppsPagerAdapter pa = (AppsPagerAdapter)pager.getAdapter();
            if (pa != null && pa.visibleItems.size() > 0)
                selectedTab = pa.getVisiblePosition(selectedTab);
            else
                return false;
            // The view is registered only around showContextMenu, which builds the menu through
            // onCreateContextMenu while selectedTab holds the chosen tab.
            registerForContextMenu(v);
            v.showContextMenu(0.0F, 0.0F);
            unregisterForContextMenu(v);
            return true;
        }
        return false;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // selectedTab is -1 except between a long press on a tab and the menu closing; any other
        // context menu goes to the superclass.
        if (selectedTab != -1) {
            getMenuInflater().inflate(R.menu.at_menu_tabs, menu);
            // check if there are hidden tabs
            if (hiddenTabs.length == 0) {
                menu.removeItem(R.id.menu_show_all_tabs);
                return;
            }
            // don't allow all tabs to be hidden
            if (hiddenTabs.length == tabs.size() - 1 || tabs.size() == 1) {
                menu.removeItem(R.id.menu_hide_tab);
            }
        } else {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_hide_tab) {
            // Hiding needs confirmation through the billing manager's manage-tabs ID. If it is not
            // confirmed, nothing changes, but the item still counts as handled.
            if (ConfirmDialog.confirm(MainActivity.this, BillingManager.getInstance().getManageTabsID())) {
                String tag = tabs.get(selectedTab).tag;
                // The tag is appended to the stored hidden list with "|" between entries;
                // hiddenTabs is then reloaded from AppTabs and the flags are refreshed.
                String list = Prefs.getSettings().getString("ui.hidden.tabs.apps", "", false);
                if (list.length() != 0)
                    list = PathUtils.concat3(list, "|", tag);
                else
                    list = tag;
                SettingsEditor e = new SettingsEditor(Prefs.getSettings());
                e.putString("ui.hidden.tabs.apps", list);
                Prefs.commit(e);
                hiddenTabs = AppTabs.getHiddenTabs();
                refreshHiddenFlags();

                // The adapter rebuilds its visible items. s is the hidden tab's position among
                // them, or its index in tabs when it is no longer listed.
                AppsPagerAdapter adapter = (AppsPagerAdapter)pager.getAdapter();
                if (adapter != null) {
                    tabs.get(selectedTab).hidden = true;
                    adapter.rebuildItems();
                    adapter.notifyDataSetChanged();
                    int p = pager.getCurrentItem();
                    int s = selectedTab;
                    for (int i = 0; i < adapter.visibleIndexes.size(); i++) {
                        if ((Integer) adapter.visibleIndexes.get(i) == selectedTab) {
                            s = i;
                            break;
                        }
                    }
                    // If the hidden tab lay before the current page, the pager steps back one
                    // page; for example, s 1 with current page 3 moves to page 2.
                    if (s < p && p > 0) {
                        pager.setCurrentItem(p - 1);
                    }
                }
                // The strip rebuilds its tab views to match the new visible set.
                if (tabStrip != null) {
                    tabStrip.populateTabs();
                }
            }
        } else if (itemId == R.id.menu_show_all_tabs) {
            // Show all clears the stored list and hiddenTabs, so refreshHiddenFlags marks every
            // tab visible before the adapter rebuilds.
            SettingsEditor e = new SettingsEditor(Prefs.getSettings());
            e.putString("ui.hidden.tabs.apps", "");
            Prefs.commit(e);
            hiddenTabs = new String[0];
            refreshHiddenFlags();

            AppsPagerAdapter adapter = (AppsPagerAdapter)pager.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < tabs.size(); i++) {
                    if (!tabs.get(i).hidden) {
                        tabs.get(i).hidden = false;
                        adapter.rebuildItems();
                    }
                }
                adapter.notifyDataSetChanged();
            }
            if (tabStrip != null) {
                tabStrip.populateTabs();
            }
        } else {
            // Other items go to the superclass; both handled branches return true.
            return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onContextMenuClosed(Menu menu) {
        // Resets selectedTab so later context menus are not treated as tab menus.
        super.onContextMenuClosed(menu);
        selectedTab = -1;
    }

}
