/*
 * Runs a scheduled task by handing it to CoroutineContextUtils.runSchedule on the application
 * context, with the caller's progress listener wrapped in a Listener of type 4.
 */
package lib3c.ui;

import android.content.Context;

import app.core.CoroutineContextUtils;
import app.core.Listener;
import app.core.ProgressListener;
import app.core.ScheduleTask;
import app.core.TaskRunner;

/**
 * Implementation of Tasker task runner
 */
public class lib3c_tasker implements TaskRunner {
    @Override
    public void performTask(Context context, ScheduleTask task, ProgressListener listener) {
        CoroutineContextUtils.runSchedule(context.getApplicationContext(), task, new Listener(4, listener));
    }
}
