package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.NavBarItem;
import app.core.Prefs;
import app.core.ScheduleFragment;
import app.core.ScheduleTask;
import app.core.StartupTask;
import app.core.SettingsDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import lib3c.app.app_manager.activities.app_actions;
import lib3c.lib3c_root;
import lib3c.app.toggles.at_reboot_activity;
import lib3c.service.boot.lib3c_boot_receiver;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.service.tasker.lib3c_task_receiver;
import lib3c.ui.activities.tweak_overlay;
import lib3c.ui.lib3c_shortcuts;
import lib3c.ui.settings.lib3c_shortcut_receiver;
import lib3c.ui.settings.lib3c_shortcut_service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Scheduler, alarms, boot, reboot, shortcuts, automation trampoline, overlay toggle. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerShortcutsTest {

    /** A daily schedule at the given time with a backup, stored as ScheduleFragment stores it. */
    private static ScheduleTask saveDaily(int hours, int minutes, boolean plugged) {
        ScheduleTask s = new ScheduleTask((String) null);
        s.repeatType = 4; // daily
        s.time = new Date(0, 0, 0, hours, minutes, 0);
        s.backup = true;
        s.onlyIfPlugged = plugged;
        s.lastRunTime = -1;
        SettingsDatabase db = new SettingsDatabase(app(), 3);
        db.updateSchedule(s);
        db.close();
        return s;
    }

    private static ArrayList<ScheduleTask> schedules() {
        SettingsDatabase db = new SettingsDatabase(app(), 3);
        ArrayList<ScheduleTask> list = db.getSchedules();
        db.close();
        return list;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    // the editor's result is saved by the scheduler tab (listed again, alarm
    // armed) and its delete confirmation removes it (alarm cancelled)
    @Test
    public void editorSavesScheduleThatIsListedAndDeleted() throws Exception {
        lib3c_root.setAppContext(app());
        ScheduleTask edited = new ScheduleTask((String) null);
        edited.repeatType = 4;
        edited.time = new Date(0, 0, 0, 3, 30, 0);
        edited.fixPermissions = true;
        Intent result = new Intent().putExtra("ccc71.at.schedule", edited.toString());

        ScheduleFragment fragment = new ScheduleFragment();
        fragment.onActivityResult(1, Activity.RESULT_OK, result);
        assertTrue(waitFor(() -> fragment.scheduleCount == 1));
        ScheduleTask listed = schedules().get(0);
        assertTrue(listed.fixPermissions);
        assertEquals(4, listed.repeatType);
        assertEquals(3, listed.time.getHours());
        assertEquals(30, listed.time.getMinutes());
        assertNotNull(alarms().getNextScheduledAlarm());

        // what the delete confirmation (CallbackAdapter 23) starts
        new StartupTask(8, fragment, listed).execute();
        assertTrue(waitFor(() -> fragment.scheduleCount == 0));
        assertTrue(schedules().isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
    }

    // the next alarm is armed for the saved schedule, at its next run time, and carries it
    @Test
    public void scheduleNextAlarmArmsAlarmAndBootReceiver() {
        saveDaily(4, 15, false);
        lib3c_task_receiver.scheduleNextAlarm(app());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        ScheduleTask saved = schedules().get(0);
        assertEquals(saved.nextRunTime().getTime(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(lib3c_task_receiver.class.getName(), fired.getComponent().getClassName());
        String[] carried = fired.getStringArrayExtra("ccc71.at.schedules");
        assertEquals(1, carried.length);
        assertTrue(new ScheduleTask(carried[0]).backup);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), lib3c_boot_receiver.class)));

        // once the schedule is deleted the alarm is cancelled
        SettingsDatabase db = new SettingsDatabase(app(), 3);
        db.deleteSchedule(saved);
        db.close();
        lib3c_task_receiver.scheduleNextAlarm(app());
        assertNull(alarms().getNextScheduledAlarm());
    }

    // two schedules due together, one only when plugged, are put off while unplugged and each keeps
    // its own options
    @Test
    public void unpluggedAlarmKeepsEachScheduleOptions() {
        lib3c_root.setAppContext(app());
        ScheduleTask plugged = saveDaily(4, 15, true);
        ScheduleTask other = new ScheduleTask((String) null);
        other.repeatType = 4;
        other.time = new Date(0, 0, 0, 4, 15, 0);
        other.cleanMemory = true;
        other.lastRunTime = -1;
        SettingsDatabase db = new SettingsDatabase(app(), 3);
        db.updateSchedule(other);
        db.close();

        Intent fired = new Intent(app(), lib3c_task_receiver.class)
                .putExtra("ccc71.at.schedules", new String[]{plugged.toString(), other.toString()});
        new lib3c_task_receiver().onReceive(app(), fired);

        for (ScheduleTask s : schedules()) {
            if (s.lastRunTime == plugged.lastRunTime) {
                assertTrue(s.backup);
                assertFalse(s.cleanMemory);
            } else {
                assertTrue(s.cleanMemory);
                assertFalse(s.backup);
            }
        }
        assertEquals(2, schedules().size());
    }

    // the simple reboot picker sends the chosen power off to the root shell
    @Test
    public void rebootPickerSendsRebootCommand() throws Exception {
        Intent intent = new Intent("ccc71.at.reboot.simple").setClass(app(), at_reboot_activity.class);
        Robolectric.buildActivity(at_reboot_activity.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(2, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(1);
        assertTrue(waitFor(() -> suLog(0).contains("reboot -p")));

        // the automatic reboot asks nothing
        Robolectric.buildActivity(at_reboot_activity.class,
                new Intent("ccc71.at.reboot.auto.recovery").setClass(app(), at_reboot_activity.class)).setup();
        assertTrue(waitFor(() -> suLog(0).contains("reboot recovery")));
    }

    // BOOT_COMPLETED starts the boot service, which re-arms the schedule's alarm
    @Test
    public void bootCompletedRearmsAlarms() throws Exception {
        saveDaily(6, 45, false);
        new lib3c_boot_receiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null));
        assertEquals(lib3c_boot_service.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started[0].getAction());

        assertNull(alarms().getNextScheduledAlarm());
        Robolectric.buildService(lib3c_boot_service.class, started[0]).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm[] armed = new ShadowAlarmManager.ScheduledAlarm[1];
        assertTrue(waitFor(() -> (armed[0] = alarms().getNextScheduledAlarm()) != null));
        assertEquals(schedules().get(0).nextRunTime().getTime(), armed[0].getTriggerAtMs());
    }

    // with nothing to do at boot, the boot receiver turns itself off
    @Test
    public void bootWithoutSchedulesDisablesReceiver() throws Exception {
        Prefs.getEditor().putInt(app().getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1).commit();
        new lib3c_boot_receiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        ComponentName cn = new ComponentName(app(), lib3c_boot_receiver.class);
        assertTrue(waitFor(() -> app().getPackageManager().getComponentEnabledSetting(cn)
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    // the freeze-app shortcut targets the automation trampoline with the picked package
    @Test
    public void freezeShortcutIntentTargetsAppActions() {
        lib3c_shortcuts shortcuts = new lib3c_shortcuts();
        NavBarItem freeze = null;
        for (NavBarItem item : shortcuts.getAllShortcuts()) if (item.id == 76) freeze = item;
        assertNotNull(freeze);
        Intent picked = new Intent().putExtra("ccc71.at.packagename", "com.example.victim")
                .putExtra("ccc71.at.app.name", "Victim");
        Intent result = shortcuts.getIntentForResult(app(), freeze, 20, picked, 0, 0);
        assertNotNull(result);
        Intent target = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(app_actions.class.getName(), target.getComponent().getClassName());
        assertEquals("ccc71.at.freeze", target.getAction());
        assertEquals("com.example.victim", target.getStringExtra("ccc71.at.packagename"));
        assertEquals(76, result.getIntExtra("ccc71.shortcut.ID", -1));
    }

    // app_actions forwards ccc71.at.freeze to app_action_receiver, which disables the package
    @Test
    public void freezeActionSendsPmDisable() throws Exception {
        String pkg = "com.example.freezeme" + System.nanoTime();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.enabled = true;
        shadowOf(app().getPackageManager()).installPackage(info);

        Intent intent = new Intent("ccc71.at.freeze").setClass(app(), app_actions.class)
                .putExtra("ccc71.at.packagename", pkg);
        Robolectric.buildActivity(app_actions.class, intent).setup();
        assertTrue(waitFor(() -> suLog(0).contains("pm disable-user " + pkg)));
    }

    // at boot the shortcut receiver restarts the notification service, or turns itself off
    @Test
    public void shortcutReceiverRestartsServiceOrDisablesItself() {
        ComponentName cn = new ComponentName(app(), lib3c_shortcut_receiver.class);
        Prefs.getEditor().putInt(app().getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1).commit();
        new lib3c_shortcut_receiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager().getComponentEnabledSetting(cn));

        Prefs.getEditor().putInt(app().getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), 1).commit();
        new lib3c_shortcut_receiver().onReceive(app(), new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull(started);
        assertEquals(lib3c_shortcut_service.class.getName(), started.getComponent().getClassName());
    }

    // the overlay toggle flips both overlay settings
    @Test
    public void overlayToggleFlipsBothSettings() {
        String line = app().getString(R.string.PREFSKEY_ENABLE_LINE_OVERLAY);
        String widget = app().getString(R.string.PREFSKEY_OVERLAY_WIDGET_ENABLE);
        boolean lineBefore = Prefs.getPreferences().getBoolean(line, false);
        boolean widgetBefore = Prefs.getPreferences().getBoolean(widget, false);
        Robolectric.buildActivity(tweak_overlay.class,
                new Intent("lib3c.overlay.toggle").setClass(app(), tweak_overlay.class)).setup();
        assertEquals(!lineBefore, Prefs.getPreferences().getBoolean(line, false));
        assertEquals(!widgetBefore, Prefs.getPreferences().getBoolean(widget, false));
    }

    // Rule: the saved string reads back to the same schedule
    @Test
    public void scheduleStringRoundTrip() {
        ScheduleTask s = new ScheduleTask((String) null);
        s.repeatType = 3;
        s.dayOffset = 2;
        s.weekdayMask = 5;
        s.time = new Date(0, 0, 0, 22, 7, 0);
        s.backup = s.cleanDalvik = s.onlyIfPlugged = s.backupWifi = s.stopAll = true;
        s.keepLogs = false;
        s.clearCache = 1;
        s.trimPartitions = 1;
        s.rebootFlag = 2;
        s.profileId = 7;
        s.profileSummary = "night";
        s.profileName = "tagA,tagB";
        s.scheduleSpec = "S/sdcard/clean.sh";
        s.nextRunMillis = 123456789L;
        String text = s.toString();
        ScheduleTask back = new ScheduleTask(text);
        assertEquals(text, back.toString());
        assertEquals("S/sdcard/clean.sh", back.scheduleSpec);
        assertEquals(5, back.weekdayMask);
        assertEquals("tagA,tagB", back.profileName);
        assertTrue(back.stopAll && back.backupWifi && !back.keepLogs);

        // empty strings read back as null; older, shorter strings keep later defaults
        s.profileSummary = null;
        s.scheduleSpec = null;
        back = new ScheduleTask(s.toString());
        assertNull(back.profileSummary);
        assertNull(back.scheduleSpec);
        String[] parts = text.split("_");
        back = new ScheduleTask(String.join("_", Arrays.copyOf(parts, 22)));
        assertTrue(back.backup);
        assertEquals(0, back.rebootFlag);
        assertTrue(back.keepLogs);
        assertFalse(back.stopAll);
    }

    // Rule: next run times of each repeat type
    @Test
    public void nextRunTimeByRepeatType() {
        long now = System.currentTimeMillis();
        ScheduleTask s = new ScheduleTask((String) null);

        s.repeatType = 1; // disabled
        assertNull(s.nextRunTime());
        s.repeatType = 5; // at boot
        assertNull(s.nextRunTime());

        // daily: today or tomorrow at the set time
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, -2);
        s.repeatType = 4;
        s.time = c.getTime();
        Date next = s.nextRunTime();
        assertTrue(next.getTime() > now);
        assertTrue(next.getTime() - now <= 24 * 3600 * 1000L);
        assertEquals(c.get(Calendar.MINUTE), next.getMinutes());

        // weekly: bit 2 is Wednesday
        s.repeatType = 3;
        s.weekdayMask = 1 << 2;
        c.setTime(s.nextRunTime());
        assertEquals(Calendar.WEDNESDAY, c.get(Calendar.DAY_OF_WEEK));
        assertTrue(c.getTimeInMillis() > now && c.getTimeInMillis() - now <= 7 * 24 * 3600 * 1000L);

        // monthly: dayOffset 27 is the 28th
        s.repeatType = 2;
        s.dayOffset = 27;
        c.setTime(s.nextRunTime());
        assertEquals(28, c.get(Calendar.DAY_OF_MONTH));
        assertTrue(c.getTimeInMillis() > now && c.getTimeInMillis() - now <= 31 * 24 * 3600 * 1000L);

        // every 4 hours from midnight
        s.repeatType = 6;
        s.dayOffset = 4;
        c.setTime(s.nextRunTime());
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY) % 4);
        assertEquals(0, c.get(Calendar.MINUTE));
        assertTrue(c.getTimeInMillis() > now && c.getTimeInMillis() - now <= 4 * 3600 * 1000L);
    }
}
