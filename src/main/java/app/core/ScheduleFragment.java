package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.am.R;

import lib3c.app.app_manager.activities.device_schedule;
import lib3c.service.tasker.lib3c_task_receiver;

/**
 * The scheduler tab: lists the saved schedules (loaded by StartupTask 8), opens a schedule in the
 * editor on a click, deletes it from its menu icon and adds a new one from the add button.
 */
public class ScheduleFragment extends AppFragment implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public int scheduleCount;
    /** The schedule being edited (null for a new one) or confirmed for deletion. */
    public ScheduleTask editing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createRootView(inflater, container, R.layout.at_schedules);
        rootView.findViewById(R.id.button_add).setOnClickListener(this);
        loadSchedules();
        return rootView;
    }

    @Override
    public void applyFilterState() {
        if (dirty && rootView != null) loadSchedules();
        super.applyFilterState();
    }

    public final void loadSchedules() {
        dirty = false;
        registerTask(new StartupTask(8, this).execute());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_add) {
            editSchedule(null);
        } else if (view.getId() == R.id.menu) {
            final ScheduleTask schedule = (ScheduleTask) view.getTag();
            if (schedule == null) return;
            editing = schedule;
            new ConfirmDialog(getActivity(), R.string.text_schedule_delete_confirm, new CallbackAdapter(23, this));
        } else if (view.getTag() instanceof ScheduleTask) {
            editSchedule((ScheduleTask) view.getTag());
        }
    }

    public final void editSchedule(ScheduleTask schedule) {
        Context context = getSafeContext();
        if (context == null) return;
        editing = schedule;
        Intent intent = new Intent(context, device_schedule.class);
        intent.putExtra(Intent.EXTRA_TITLE, R.string.text_device_scheduler);
        // the at-boot interval is offered while there is no other at-boot schedule (one runs at boot)
        SettingsDatabase db = new SettingsDatabase(context, 3);
        ScheduleTask boot = db.getTaskerSchedule();
        db.close();
        intent.putExtra("ccc71.at.show.boot", boot == null || (schedule != null && boot.lastRunTime == schedule.lastRunTime));
        intent.putExtra("ccc71.at.schedule", schedule == null ? null : schedule.toString());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || result == null) return;
        String text = result.getStringExtra("ccc71.at.schedule");
        Context context = getSafeContext();
        if (text == null || context == null) return;
        ScheduleTask schedule = new ScheduleTask(text);
        // the database id of the edited schedule, -1 adds a new one
        schedule.lastRunTime = editing != null ? editing.lastRunTime : -1;
        editing = null;
        SettingsDatabase db = new SettingsDatabase(context, 3);
        db.updateSchedule(schedule);
        db.close();
        lib3c_task_receiver.scheduleNextAlarm(context);
        loadSchedules();
    }
}
