package app.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;

import ccc71.am.R;

import java.util.ArrayList;

/**
 * Uninstall button of the app actions dialog: asks first, warning about system and Google apps,
 * then uninstalls every selected app in the background.
 */
public final class UninstallClickListener implements View.OnClickListener {
    public final AppActionsDialog host;
    public final Activity activity;
    public final boolean hasSystem;
    public final boolean hasGoogle;
    public final boolean hasMultipleApps;

    public UninstallClickListener(AppActionsDialog host, Activity activity, boolean hasSystem, boolean hasGoogle, boolean hasMultipleApps) {
        this.host = host;
        this.activity = activity;
        this.hasSystem = hasSystem;
        this.hasGoogle = hasGoogle;
        this.hasMultipleApps = hasMultipleApps;
    }

    @Override
    public final void onClick(View view) {
        final ArrayList items = new ArrayList(host.items);
        host.setActionDone(true);
        String message = hasMultipleApps
                ? activity.getString(R.string.text_confirm_uninstall_multi, items.size())
                : activity.getString(R.string.text_confirm_uninstall, ((AppInfo2) items.get(0)).label);
        if (hasSystem) {
            message += "\n\n" + activity.getString(R.string.text_uninstall_system_warning);
        }
        if (hasGoogle) {
            message += "\n\n" + activity.getString(R.string.text_uninstall_google_warning);
        }
        new AlertBuilder(activity)
                .setOkButton(R.string.button_uninstall, (d, which) -> uninstall(items))
                .setCancelButton(android.R.string.cancel, new DialogClickListener2(0, this))
                .setMessage(message)
                .show();
    }

    private void uninstall(final ArrayList items) {
        new BackgroundTask() {
            boolean success = true;
            // the apps still installed, which the handler's restoreApps leaves in the list
            final ArrayList kept = new ArrayList();

            @Override
            public Object doInBackground(Object... params) {
                for (Object item : items) {
                    AppInfo2 app = (AppInfo2) item;
                    ApplicationInfo ai = app.applicationInfo != null ? app.applicationInfo : AppUtils.getAppInfo(activity, app.packageName);
                    boolean removed = ai != null && AppOperations.uninstallApp(activity, ai).success;
                    if (!removed) kept.add(app.appInfo);
                    success &= removed;
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                ProgressListener listener = host.dismissCallback;
                if (listener != null) {
                    // the uninstalled apps leave the lists, also after a partial failure
                    listener.restoreApps(kept, false, false);
                }
                if (success) {
                    if (listener != null) {
                        listener.onDone();
                    }
                    return;
                }
                UiUtils.showToast(activity, R.string.text_op_failed);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }.executeUI(new Void[0]);
    }
}
