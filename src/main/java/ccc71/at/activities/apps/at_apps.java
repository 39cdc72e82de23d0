/*
 * Builds a tabbed screen of app-related fragments. onCreate picks the tab to open, removes it from
 * the hidden-tab list saved under "ui.hidden.tabs.apps", registers six tabs on the pager and
 * selects the chosen tab. onPause saves the visible tab's tag as "lastAppScreen", so a later
 * launch without an extra reopens that tab. onNewIntent switches tabs in a running instance, and
 * onActivityResult sends two request codes to helper classes.
 */
package ccc71.at.activities.apps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.core.ActionHelper;
import app.core.AppEventsFragment;
import app.core.AppListFragment;
import app.core.AppTabs;
import app.core.AppsPagerAdapter;
import app.core.BackupFragment;
import app.core.EasyAppsFragment;
import app.core.MainActivity;
import app.core.PermissionHelper;
import app.core.AppFilter;
import app.core.Prefs;
import app.core.PreferenceStore;
import app.core.ScheduleFragment;
import app.core.SettingsEditor;
import app.core.TaskDispatcher;

import ccc71.am.R;

/**
 * Tabbed activity for applications.
 */
public class at_apps extends MainActivity {
    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=225";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_fragment_tabs);

        final Intent intent = getIntent();
        String screen = Prefs.getString("lastAppScreen", null);
        String requested;
        // An intent extra overrides the saved screen. If the intent has no extra, requested is
        // null and the saved screen stays. With no intent at all, requested equals the saved
        // screen, so nothing changes.
        if (intent != null) {
            requested = intent.getStringExtra("ccc71.at.app_id");
        } else {
            requested = screen;
        }
        if (requested != null) {
            screen = requested;
        }
        // startups are shown in the event tab
        boolean isStartups = "startups".equals(screen);
        if (isStartups) {
            // The startups view has no tab of its own, so it opens the event tab and passes the
            // STARTUP flag to that fragment below.
            screen = "event";
        }

        // unhide the requested tab if it is currently hidden
        if (screen != null) {
            String[] tabIds = AppTabs.getTabIds();
            int count = tabIds.length;
            for (int index = 0; index < count; index++) {
                if (tabIds[index].equals(screen)) {
                    // Copies every id except the match into an array one shorter. For example,
                    // with ids {a, b, c} and screen b at index 1, k=0 stores a at 0, k=1 is
                    // skipped and k=2 stores c at 1, giving {a, c}, which is saved as "a|c". The
                    // break means only the first match is removed.
                    int nTabIds = tabIds.length - 1;
                    String[] newTabs = new String[nTabIds];
                    for (int k = 0; k < count; k++) {
                        if (k > index) newTabs[k - 1] = tabIds[k];
                        else if (k != index) newTabs[k] = tabIds[k];
                    }
                    StringBuilder hiddenTabs = new StringBuilder();
                    for (String newTab : newTabs) {
                        if (newTab != null) {
                            if (hiddenTabs.length() != 0) hiddenTabs.append('|');
                            hiddenTabs.append(newTab);
                        }
                    }
                    PreferenceStore store = Prefs.getStore();
                    SettingsEditor editor = new SettingsEditor(store);
                    editor.putString("ui.hidden.tabs.apps", hiddenTabs.toString());
                    Prefs.apply(editor);
                    tabIds = newTabs;
                    break;
                }
            }
            // If the screen id is not in the list, the array is kept unchanged and no preference
            // is written.
            this.hiddenTabs = tabIds;
            refreshHiddenFlags();
        }

        // add Easy Apps tab
        addTab("easy", getString(R.string.text_one_click), EasyAppsFragment.class, null);

        // add Events Apps fragment
        Bundle params = new Bundle();
        // Only the startups request sets this flag, so the event tab opened in the normal way gets
        // an empty bundle.
        if (isStartups) {
            params.putBoolean("ccc71.STARTUP", true);
        }
        addTab("event", getString(R.string.text_event_apps), AppEventsFragment.class, params);

        // add Permissions tab
        addTab("permission", getString(R.string.text_permissions), AppFilter.class, null);

        // add Apps fragment
        addTab("apps", getString(R.string.text_all_apps), AppListFragment.class, null);

        // add Backups fragment
        addTab("backups", getString(R.string.text_backups), BackupFragment.class, null);

        // add Schedule fragment
        addTab("scheduler", getString(R.string.text_device_scheduler), ScheduleFragment.class, null);

        // setup tabs pager adapter
        pager.setAdapter(new AppsPagerAdapter(this, tabs));
        // Keeps one neighbouring page alive on each side of the current one, not every tab.
        pager.setOffscreenPageLimit(1);
        // With no tab strip, the activity listens to page changes on the pager itself instead.
        if (tabStrip != null) {
            tabStrip.setViewPager(pager);
            tabStrip.setOnPageChangeListener(this);
            tabStrip.setOnLongClickListener(this);
        } else {
            pager.addOnPageChangeListener(this);
        }

        // hide tabs if tabs size = 1
        if (tabs.size() <= 1 && tabStrip != null) {
            tabStrip.setVisibility(View.GONE);
        }

        // post delayed initialization task
        new Handler().postDelayed(new TaskDispatcher(20, this), 500);

        // relayout the tab strip once the pager is set up
        if (tabStrip != null) {
            // Registers the strip as a global layout listener on its tab layout and marks a layout
            // as pending.
            tabStrip.layoutPending = true;
            tabStrip.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(tabStrip);
        }

        // display the requested tab
        selectTab(screen);

        // notify about missing access if needed
        PermissionHelper.showMessage(this, R.string.text_no_access, Prefs.getShowWarnings());
    }

    /**
     * Selects the tab requested by the new intent.
     *
     * @param intent intent carrying the requested tab id
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent.getStringExtra("ccc71.at.app_id"));
    }

    /**
     * Stores the current tab as last screen.
     */
    @Override
    public final void onPause() {
        super.onPause();
        String screen = null;
        if (pager != null) {
            // The pager position is converted by the adapter's getVisiblePosition before it
            // indexes tabs. If the result is out of range, null is saved, so the next launch has
            // no saved screen to fall back on.
            int idx = pager.getCurrentItem();
            AppsPagerAdapter apa = (AppsPagerAdapter) pager.getAdapter();
            if (apa != null) idx = apa.getVisiblePosition(idx);
            if (tabs.size() > idx) {
                screen = tabs.get(idx).tag;
            }
        }
        Prefs.setString("lastAppScreen", screen);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActionHelper.resultOk becomes true only for RESULT_OK. Code 111 is forwarded only when
        // data is present. Other codes get only the superclass handling.
        if (requestCode == 1010) {
            ActionHelper.resultOk = resultCode == Activity.RESULT_OK;
        } else if (requestCode == 111) {
            if (data != null)
                PermissionHelper.handleActivityResult(getApplicationContext(), resultCode, data);
        }
    }
}
