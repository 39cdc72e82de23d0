package app.core;

import android.content.Context;
import android.util.Log;

/**
 * Used when the tasker class cannot be loaded: the schedule is not run, which is logged and
 * reported to the listener as not completed.
 */
public final class DefaultTaskRunner implements TaskRunner {
    @Override
    public void performTask(Context context, ScheduleTask task, ProgressListener listener) {
        Log.w("3c.tasker", "No task runner, schedule not run: " + task.describe(context));
        if (listener != null) {
            listener.onFinished(false);
        }
    }
}
