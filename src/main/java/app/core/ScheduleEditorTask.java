package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ccc71.am.R;

import lib3c.app.app_manager.activities.device_schedule;
import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Background work of the schedule editor. Mode 0 saves: the edited schedule goes back to the
 * caller as the "ccc71.at.schedule" extra with RESULT_OK. Mode 1 loads the profile list of the
 * profile drop-down; this app has no device profiles, so it holds only the "none" entry.
 */
public final class ScheduleEditorTask extends BackgroundTask {
    public final device_schedule activity;
    public final int mode;

    public ScheduleEditorTask(device_schedule activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object doInBackground(Object... params) {
        Context context = (Context) params[0];
        if (mode == 0) {
            return activity.settings.toString();
        }
        return new String[]{context.getString(R.string.text_disabled)};
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing()) return;
        if (mode == 0) {
            Intent data = new Intent();
            data.putExtra("ccc71.at.schedule", (String) result);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            lib3c_drop_down profiles = activity.findViewById(R.id.dd_profile);
            profiles.setEntries((String[]) result);
            profiles.setSelected(0);
            profiles.setOnItemSelectedListener(activity);
        }
    }
}
