package lib3c.ui;

import android.content.Context;

import app.core.SettingsReloadTask;
import app.core.UpdateHandler;

/**
 * Implementation of update listener
 */
public class lib3c_updated implements UpdateHandler {
    @Override
    public void onUpdate(Context context) {
        // Each update starts a fresh SettingsReloadTask through executeParallel, passing no arguments.
        SettingsReloadTask task = new SettingsReloadTask(context, 1);
        task.executeParallel(new Void[0]);
    }
}
