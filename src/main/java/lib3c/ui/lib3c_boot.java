package lib3c.ui;

import android.content.Context;
import android.os.SystemClock;

import app.core.BootRequirement;
import app.core.CoroutineContextUtils;
import app.core.CacheConfig;
import app.core.PackageInstaller2;
import app.core.Prefs;
import app.core.ScheduleTask;
import app.core.AndroidUtils;
import app.core.SettingsDatabase;

import java.io.File;

import lib3c.app.app_manager.receivers.app_installed_receiver;
import lib3c.lib3c_root;
import lib3c.service.tasker.lib3c_task_receiver;

public class lib3c_boot implements BootRequirement {

    @Override
    public void backgroundBoot(Context context) {
        // Restart the alarms
        lib3c_task_receiver.scheduleNextAlarm(context);
        
        // When the restore marker file exists, it is removed and the schedule is skipped for this
        // boot. Only the first alarm rescheduling has run at that point.
        if (new File ("/data/system/at_restore").exists()) {
        	lib3c_root.rmFile("/data/system/at_restore", false);
        	return;
        }

        // Check the schedule
        SettingsDatabase mDb = new SettingsDatabase(context, new CacheConfig(17));
        ScheduleTask task = mDb.getTaskerSchedule();
        mDb.close();

        if (task != null) {
            // Scheduled tasks run only when the schedule is enabled and has at least one option
            // enabled.
            if (task.enabled && task.countEnabledOptions() != 0) {
                // Run the scheduled tasks
                CoroutineContextUtils.runSchedule(context, task, null);
            }
        }
        
        // Restart alarms for the next set of actions
        lib3c_task_receiver.scheduleNextAlarm(context);
        // Holds this background thread for 10 seconds before returning.
        SystemClock.sleep(10000);
    }

    @Override
    public boolean isRequired(Context context) {
        if (context != null) {
            int start = Prefs.getStartState(context);
            // Boot work is required when a start state is saved (not -1), or on API 26+ with the
            // install watcher service required, or when a schedule is enabled or pending. A null context
            // returns false.
            if (start != -1 || (AndroidUtils.isSdkAtLeast(26) && PackageInstaller2.isServiceRequired(context)))
                return true;

            // Check the schedule
            SettingsDatabase mDb = new SettingsDatabase(context, new CacheConfig(17));
            ScheduleTask task = mDb.getTaskerSchedule();
            ScheduleTask next = mDb.getNextSchedule();
            mDb.close();
            return (task != null && task.enabled) || next != null;
        }
        return false;
    }

    @Override
    public void postBoot(Context context) {
        
    }

    @Override
    public void preBoot(Context context) {
        new app_installed_receiver().updateServiceState(context.getApplicationContext());
    }
    
    @Override
    public void shutdownCleanup(Context context) {
    }
    
}
