package app.core;

import android.widget.TextView;

import ccc71.am.R;

import java.util.ArrayList;

/**
 * Reads whether Android may remove the permissions of the first app when it goes unused, and
 * labels the "unused" button with the change a click makes.
 */
public class UnusedAppsTask extends BackgroundTask {
    public final ArrayList apps;
    public final TextView text;
    public boolean autoRevoke;

    public UnusedAppsTask(ArrayList apps, TextView text) {
        this.apps = apps;
        this.text = text;
    }

    @Override
    public Object doInBackground(Object... params) {
        autoRevoke = AppUtils.isAutoRevokeEnabled(((AppInfo2) apps.get(0)).applicationInfo.uid);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (text != null) {
            text.setText(autoRevoke ? R.string.text_unused_keep : R.string.text_unused_remove);
        }
    }
}
