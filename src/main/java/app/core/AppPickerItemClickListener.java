package app.core;

import android.view.View;
import android.widget.AdapterView;

import lib3c.ui.select_apps.apps_selection;

/**
 * Single-select app picker: a tap selects that app alone and returns it as the OK button would.
 */
public final class AppPickerItemClickListener implements AdapterView.OnItemClickListener {
    public final MultiTypeAsyncTask task;

    public AppPickerItemClickListener(MultiTypeAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        apps_selection selector = (apps_selection) task.target;
        java.util.ArrayList entries = selector.adapter.entries;
        for (int i = 0; i < entries.size(); i++) {
            ((AppInfo2) entries.get(i)).selected = i == position;
        }
        View ok = new View(selector);
        ok.setId(android.R.id.button1);
        selector.onClick(ok);
    }
}
