package lib3c.ui;

import android.content.Context;

import app.core.LoadTask2;
import app.core.UpdateHandler;

/**
 * Implementation of update listener
 */
public class lib3c_updated implements UpdateHandler {
    @Override
    public void onUpdate(Context context) {
        // Each update starts a fresh LoadTask2 through executeParallel, passing no arguments.
        LoadTask2 task = new LoadTask2(context, 1);
        task.executeParallel(new Void[0]);
    }
}
