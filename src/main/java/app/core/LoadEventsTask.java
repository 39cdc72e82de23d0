package app.core;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Loads the broadcast events of one app of the events tab, then shows them in its expanded row
 * in place of the loading text. mode 0 comes from a click on the row, 1 from the list.
 */
public final class LoadEventsTask extends BackgroundTask {
    public final AppEventsFragment fragment;
    public final AppInfo app;
    public final int mode;
    public LinearLayout table;

    public LoadEventsTask(AppEventsFragment fragment, AppInfo app, int mode) {
        this.fragment = fragment;
        this.app = app;
        this.mode = mode;
    }

    @Override
    public final Object doInBackground(Object... params) {
        table = (LinearLayout) params[0];
        AppEventsFragment.loadEvents(fragment, app);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        View loading = table.findViewById(ccc71.am.R.id.loading);
        if (loading != null) {
            table.removeView(loading);
        }
        // The row may have been collapsed or reused for another app meanwhile.
        if (!isCancelled() && app.expanded && table.getTag() == app) {
            fragment.addEventRows(table, app);
        }
        fragment.unregisterTask(this);
    }
}
