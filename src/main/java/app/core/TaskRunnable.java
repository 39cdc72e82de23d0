package app.core;

import android.util.Log;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import org.json.JSONObject;

/**
 * One runnable for two jobs, picked by kind: 22 rebuilds the options menu of a toolbar action bar,
 * 27 hands on a report of a build signed with another certificate.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22: {
                ToolbarActionBarWrapper actionBar = (ToolbarActionBarWrapper) target;
                Menu menu = actionBar.getMenu();
                MenuBuilder builder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                // Item changes are held back while the menu is rebuilt, then sent once.
                if (builder != null) {
                    builder.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    if (!actionBar.windowCallback.onCreatePanelMenu(0, menu) || !actionBar.windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (builder != null) {
                        builder.startDispatchingItemsChanged();
                    }
                }
                break;
            }
            default: {
                // No report destination is known to the app, so the report goes to the log.
                JSONObject report = (JSONObject) target;
                Log.w("3c.lib", "Fork report: " + report);
                break;
            }
        }
    }
}
