package app.core;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The "unused" button state of a single app known only by its package name: its application info
 * is looked up first, so the later click can reach the app's uid too.
 */
public final class UnusedStatusTask extends UnusedAppsTask {
    public UnusedStatusTask(AppInfo2 app, Context context, TextView text) {
        super(new ArrayList(Collections.singletonList(app)), text);
        if (app.applicationInfo == null) {
            app.applicationInfo = AppUtils.getAppInfo(context, app.packageName);
        }
    }

    @Override
    public Object doInBackground(Object... params) {
        if (((AppInfo2) apps.get(0)).applicationInfo == null) {
            return null;
        }
        return super.doInBackground(params);
    }

    @Override
    public void onPostExecute(Object result) {
        if (((AppInfo2) apps.get(0)).applicationInfo == null) {
            // not installed: there are no permissions to keep
            if (text != null) text.setVisibility(android.view.View.GONE);
            return;
        }
        super.onPostExecute(result);
    }
}
