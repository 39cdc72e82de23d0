package lib3c.service.tasker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import app.core.BillingManager;
import app.core.SettingsDatabase;
import app.core.BootRequirement;
import app.core.BootTask;
import app.core.CacheConfig;
import app.core.DefaultTaskRunner;
import app.core.ScheduleTask;
import app.core.TaskRunner;

import java.util.ArrayList;
import java.util.Date;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_receiver;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.lib3c_tasker;

public class lib3c_task_receiver extends BroadcastReceiver {
    /**
     * Sets the alarm for the soonest schedules, or cancels it
     * if there is no schedule to run, and enables or disables
     * the boot receiver as required.
     *  
     * @param mContext the context in which to schedule the event
     * 
     */
    public static void scheduleNextAlarm(Context mContext) {
        mContext = mContext.getApplicationContext();
        
        // Get the list of all of our schedules 
        SettingsDatabase db = new SettingsDatabase(mContext, 3);

        
        ArrayList<ScheduleTask> schedules = new ArrayList<ScheduleTask>();
        ArrayList<ScheduleTask> all_schedules = db.getSchedules();
        Date leastDate = new Date();
        for (int i = 0; i < all_schedules.size(); i++) {
            ScheduleTask d = all_schedules.get(i);
            int repeatType = d.repeatType;
            if ((repeatType != 1) && (d.enabled)
                && (repeatType != 5)) {
                // find the soonest schedules
                if ((schedules.isEmpty() && (d.nextRunTime() != null))
                    || ((d.nextRunTime() != null) && d.nextRunTime().before(leastDate))
                    ||((d.nextRunTime() != null) && d.nextRunTime().equals(leastDate))) {
                    
                    // an earlier schedule replaces the previous candidates
                    if ((d.nextRunTime() != null) && d.nextRunTime().before(leastDate)) {
                        schedules.clear();
                    }
                    
                    // get our candidate date
                    leastDate = d.nextRunTime();

                    // remember the current one
                    schedules.add(d);
                }
            }
        }
        
        final String limit_multi_schedule = BillingManager.getInstance().getMultiSchedules();
        final boolean limit_is_multi = BillingManager.isMultiScheduleAllowed(db.context, limit_multi_schedule);
        
        final String[] array = new String[schedules.size()];
        for (int i = 0; i < schedules.size(); i++) {
            array[i] = schedules.get(i).toString();
            
            // only the first schedule unless multiple schedules are allowed
            if (!limit_is_multi) break;
            
        }
        
        // Get the next schedule
        ScheduleTask d = db.getNextSchedule();
        db.close();
        
        // enable the boot receiver only if boot support is required
        if (lib3c_boot_service.createBootHandler().isRequired(mContext)) {
            BroadcastReceiver br = new lib3c_boot_receiver();
            ComponentName cn = new ComponentName(mContext, lib3c_boot_receiver.class);
            PackageManager pm = mContext.getPackageManager();
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            BroadcastReceiver br = new lib3c_boot_receiver();
            ComponentName cn = new ComponentName(mContext, lib3c_boot_receiver.class);
            PackageManager pm = mContext.getPackageManager();
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        
        if (d == null) {
            // unregister the alarm since there is none
            Context appContext = mContext.getApplicationContext();

            Intent intent = new Intent(appContext, lib3c_task_receiver.class);
            PendingIntent pensv = PendingIntent.getBroadcast(appContext, 1, intent, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(pensv);
            }
            Log.w("3c.tasker","UNregistered lib3c_task_receiver");
        } else {
            // register the alarm
            Intent intent = new Intent(mContext, lib3c_task_receiver.class);
            intent.putExtra("ccc71.at.schedules", array).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pensv = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                long when = d.nextRunTime().getTime();
                am.set(AlarmManager.RTC_WAKEUP, when, pensv);
                if (array.length > 0) {
                    Log.w("3c.tasker","Registered lib3c_task_receiver @ " + d.formatNextRun() + " for " + array.length + " individual tasks: " + d.describe(mContext) + " first: " + new ScheduleTask(array[0]).describe(mContext));
                } else {
                    Log.e("3c.tasker","Registered lib3c_task_receiver @ " + d.formatNextRun() + " for no tasks!!!");
                }
            }
        }
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        lib3c_root.setAppContext(context);
        
        String[] array = intent.getStringArrayExtra("ccc71.at.schedules");
        if (array != null) {
            final int numOfSched = array.length;
            if (numOfSched > 0) {
                // merge all schedules into the first one
                ScheduleTask schedule = new ScheduleTask(array[0]);
                if (numOfSched > 1) {
                    for (int i = 1; i < numOfSched; i++) {
                        String scheduleStr = array[i];
                        ScheduleTask diff = new ScheduleTask(scheduleStr);
                        if ((schedule.profileName != null) && !schedule.profileName.isEmpty()) {
                            if ((diff.profileName != null) && !diff.profileName.isEmpty())
                                schedule.profileName = schedule.profileName + "," + diff.profileName;
                        } else {
                            schedule.profileName = diff.profileName;
                        }
                        schedule.backup |= diff.backup;
                        schedule.backupCallLog |= diff.backupCallLog;
                        schedule.backupContacts |= diff.backupContacts;
                        schedule.backupWifi |= diff.backupWifi;
                        schedule.backupCalendar |= diff.backupCalendar;
                        schedule.backupSms |= diff.backupSms;
                        schedule.boostApps |= diff.boostApps;
                        schedule.boostDbs |= diff.boostDbs;
                        schedule.cleanMemory |= diff.cleanMemory;
                        schedule.cleanSystem |= diff.cleanSystem;
                        schedule.trimPartitions |= diff.trimPartitions;
                        schedule.clearCache |= diff.clearCache;
                        schedule.stopAll |= diff.stopAll;
                        schedule.clearClipboard |= diff.clearClipboard;
                        schedule.active |= diff.active;
                        schedule.cleanDalvik |= diff.cleanDalvik;
                        schedule.wipeDalvik |= diff.wipeDalvik;
                        schedule.onlyIfPlugged |= diff.onlyIfPlugged;
                        
                        // use the last specified profile
                        if (diff.profileId != -1)
                            schedule.profileId = diff.profileId;
                        
                        if (schedule.scheduleSpec != null) {
                            if (diff.scheduleSpec != null)
                                schedule.scheduleSpec = schedule.scheduleSpec + "|" + diff.scheduleSpec;
                        } else {
                            schedule.scheduleSpec = diff.scheduleSpec;
                        }
                    }
                }

                Log.w("3c.tasker", "Running merged at_task_schedule: ".concat(schedule.describe(context)));

                // run the task if there is one
                if (schedule.countEnabledOptions() != 0) {
                    if (schedule.onlyIfPlugged && (lib3c_root.getPlugState(context) == 0)) {
                        // Don't run now, store the current time as next run time
                        final long now = new Date().getTime();
                        SettingsDatabase myDB = new SettingsDatabase(context, new CacheConfig(17));
                        for (String scheduleStr : array) {
                            ScheduleTask original = new ScheduleTask(scheduleStr);
                            original.nextRunMillis = now;
                            myDB.updateSchedule(original);
                        }
                        myDB.close();
                    } else {
                        TaskRunner tasker;
                        try {
                            Class cls = lib3c_tasker.class;
                            tasker = (TaskRunner)cls.newInstance();
                        } catch (Exception e) {
                            Log.e("3c.tasker", "Failed to find tasker class", e);
                            tasker = new DefaultTaskRunner();
                        }
                        tasker.performTask(context, schedule, null);
                    }
                } else {
                    Log.w("3c.tasker", "lib3c_task_receiver - no task to run");
                }
            }
        }
        new BootTask(context, 2);
    }
}
