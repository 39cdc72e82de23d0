package app.core;

import android.content.Context;

import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.activities.lib3c_versioning;

/**
 * Reloads the UI settings in the background. Kind 0 (settings changed) then recreates the running
 * activities; kind 1 (app updated) shows what's new when the version changed.
 */
public final class SettingsReloadTask extends BackgroundTask {
    public final Context context;
    public final int kind;

    public SettingsReloadTask(Context context, int kind) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground(Object... params) {
        Prefs.load(context);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (kind == 0) {
            lib3c_activity_control.recreateActivities();
        } else {
            lib3c_versioning.showVersioning(context, false);
        }
    }
}
