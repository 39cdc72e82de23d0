package app.core;

import android.content.Context;

/**
 * Runs a (merged) schedule when its alarm fires; lib3c_task_receiver loads lib3c_tasker for it.
 */
public interface TaskRunner {
    void performTask(Context context, ScheduleTask task, ProgressListener listener);
}
