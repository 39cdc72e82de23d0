package ccc71.am;

import static ccc71.am.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.core.EasyAppsFragment;
import app.core.MainActivity;
import app.core.OkListener;
import app.core.ScheduleFragment;
import app.core.ScheduleTask;
import app.core.TabInfo;
import app.core.TimeChangedListener;
import ccc71.at.activities.apps.at_apps;

import java.util.Calendar;
import java.util.Date;

import lib3c.app.app_manager.activities.device_schedule;
import lib3c.lib3c_root;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.widgets.lib3c_drop_days;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_drop_time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Paths of the one-click tab confirmations, the schedule editor's weekdays and at-boot interval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabsSchedulePathsTest {

    private static at_apps start(String tab) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), at_apps.class))
                .putExtra("ccc71.at.app_id", tab);
        at_apps a = Robolectric.buildActivity(at_apps.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static <T> T tab(MainActivity activity, Class<T> cls) {
        for (TabInfo t : activity.tabs) if (cls.isInstance(t.fragment)) return cls.cast(t.fragment);
        throw new AssertionError(cls.getSimpleName() + " tab missing");
    }

    /** True once the progress screen of a started task was opened from the activity. */
    private static boolean progressShown(Activity activity) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && lib3c_ui_progress.class.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    private static void answer(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    // answering No to the rebloat confirmation starts nothing; Yes starts the rebloat task
    @Test
    public void rebloatRunsOnlyWhenConfirmed() {
        lib3c_root.checkRoot();
        at_apps a = start("easy");
        EasyAppsFragment easy = tab(a, EasyAppsFragment.class);
        progressShown(a);
        easy.rootView.findViewById(R.id.button_rebloat).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue("rebloat ran after No", !progressShown(a));

        easy.rootView.findViewById(R.id.button_rebloat).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(progressShown(a));
    }

    // declining the dalvik wipe of an immediate run drops the wipe; with nothing else chosen nothing runs
    @Test
    public void declinedDalvikWipeIsNotRun() {
        at_apps a = start("easy");
        EasyAppsFragment easy = tab(a, EasyAppsFragment.class);
        progressShown(a);
        ScheduleTask s = new ScheduleTask((String) null);
        s.wipeDalvik = true;
        easy.onActivityResult(14, Activity.RESULT_OK, new Intent().putExtra("ccc71.at.schedule", s.toString()));
        ShadowLooper.idleMainLooper();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue("dalvik wipe ran after No", !progressShown(a));
    }

    // a dalvik wipe locks the reboot choice at "Reboot", so a power-off picked before it is not what the run gets
    @Test
    public void dalvikWipeRunRebootsAsShown() throws Exception {
        lib3c_root.checkRoot();
        at_apps a = start("easy");
        EasyAppsFragment easy = tab(a, EasyAppsFragment.class);
        easy.rootView.findViewById(R.id.button_manage).performClick();
        Intent editorIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        device_schedule editor = Robolectric.buildActivity(device_schedule.class, editorIntent).setup().get();
        lib3c_drop_down reboot = editor.findViewById(R.id.dd_reboot);
        reboot.onItemClick(null, null, 2, 2); // Power off
        ((CompoundButton) editor.findViewById(R.id.cb_wipe_dalvik)).setChecked(true);
        assertEquals(1, reboot.getSelected());
        editor.findViewById(R.id.button_ok).performClick();
        assertTrue(waitFor(() -> shadowOf(editor).getResultIntent() != null));
        ScheduleTask saved = new ScheduleTask(shadowOf(editor).getResultIntent().getStringExtra("ccc71.at.schedule"));
        assertTrue(saved.wipeDalvik);
        assertEquals(1, saved.rebootFlag);
    }

    // a weekly schedule's first weekday bit is Monday in the editor as in the run time
    @Test
    public void editorWeekdayBitsMatchRunDays() {
        ScheduleTask s = new ScheduleTask((String) null);
        s.repeatType = 3; // weekly
        s.weekdayMask = 1;
        s.time = new Date(0, 0, 0, 2, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), device_schedule.class)
                .putExtra("ccc71.at.schedule", s.toString());
        device_schedule editor = Robolectric.buildActivity(device_schedule.class, intent).setup().get();
        TextView days = editor.findViewById(R.id.spin_every);
        Calendar run = Calendar.getInstance();
        run.setTime(editor.settings.nextRunTime());
        assertEquals(Calendar.MONDAY, run.get(Calendar.DAY_OF_WEEK));
        assertEquals(DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_LONG), days.getText().toString());
    }

    // the weekday popup's OK tells the days to its listener, whichever object listens
    @Test
    public void weekdayOkTellsItsListener() {
        ScheduleTask s = new ScheduleTask((String) null);
        s.repeatType = 3; // weekly
        s.weekdayMask = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), device_schedule.class)
                .putExtra("ccc71.at.schedule", s.toString());
        device_schedule editor = Robolectric.buildActivity(device_schedule.class, intent).setup().visible().get();
        lib3c_drop_days days = editor.findViewById(R.id.spin_every);
        int[] told = {-1};
        days.setOnOKListener(new OkListener() {
            public void onOK(lib3c_drop_days view, int selectedDays) {
                told[0] = selectedDays;
            }
        });
        days.setSelectedDays(5);
        days.performClick();
        ((ViewGroup) ((ViewGroup) days.popup.getContentView()).getChildAt(1)).getChildAt(0).performClick();
        assertEquals(5, told[0]);
    }

    // a time picked in the editor's time popup is the schedule's time
    @Test
    public void pickedTimeIsStored() {
        device_schedule editor = Robolectric.buildActivity(device_schedule.class).setup().visible().get();
        lib3c_drop_time time = editor.findViewById(R.id.pick_at);
        time.performClick();
        time.timePicker.setCurrentHour(7);
        time.timePicker.setCurrentMinute(30);
        time.popupView.findViewById(R.id.button_ok).performClick();
        assertEquals(7, editor.settings.time.getHours());
        assertEquals(30, editor.settings.time.getMinutes());
    }

    // the time popup's OK tells the picked time to its listener, whichever object listens
    @Test
    public void timeOkTellsItsListener() {
        device_schedule editor = Robolectric.buildActivity(device_schedule.class).setup().visible().get();
        lib3c_drop_time time = editor.findViewById(R.id.pick_at);
        int[] told = {-1, -1};
        time.setOnTimeChanged(new TimeChangedListener() {
            public void onTimeChanged(lib3c_drop_time view, int hourOfDay, int minute) {
                told[0] = hourOfDay;
                told[1] = minute;
            }
        });
        time.performClick();
        time.timePicker.setCurrentHour(7);
        time.timePicker.setCurrentMinute(30);
        time.popupView.findViewById(R.id.button_ok).performClick();
        assertEquals(7, told[0]);
        assertEquals(30, told[1]);
    }

    // the scheduler tab's editor offers the at-boot interval, so an at-boot schedule can be made
    @Test
    public void newScheduleOffersAtBoot() {
        at_apps a = start("scheduler");
        ScheduleFragment scheduler = tab(a, ScheduleFragment.class);
        scheduler.rootView.findViewById(R.id.button_add).performClick();
        Intent editorIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(device_schedule.class.getName(), editorIntent.getComponent().getClassName());
        device_schedule editor = Robolectric.buildActivity(device_schedule.class, editorIntent).setup().get();
        lib3c_drop_down interval = editor.findViewById(R.id.dd_interval);
        assertEquals(5, interval.getEntries().length);
    }
}
