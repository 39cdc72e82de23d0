/*
 * Checks in the background whether an Xposed framework is usable for the owning controller, then
 * reacts on the UI side. doInBackground fills the three public flags, and returns early when a
 * required configuration directory is empty. onPostExecute caches the outcome in the owner's
 * static xposedOk and may open the install screen or an SD warning dialog. It then reports a
 * boolean to the optional listener.
 */
package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.core.BackgroundTask;
import app.core.ConfirmDialog;
import app.core.ProgressListener;

import ccc71.am.R;

import java.io.File;

import lib3c.controls.xposed.activities.lib3c_install_xposed;

public class CheckXposedTask extends BackgroundTask {
    private final Activity activity;
    private final lib3c_controls_xposed owner;
    private final boolean requireConfig;
    private final boolean logFallback;
    private final ProgressListener listener;

    /**
     * Written by doInBackground and read by onPostExecute; installedOnSd and logcatOk stay false
     * unless their branch runs.
     */
    public boolean xposedInstalled = false;
    public boolean installedOnSd = false;
    public boolean logcatOk = false;

    public CheckXposedTask(lib3c_controls_xposed owner, boolean requireConfig, Activity activity, boolean logFallback, ProgressListener listener) {
        this.owner = owner;
        this.requireConfig = requireConfig;
        this.activity = activity;
        this.logFallback = logFallback;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object... params) {
        if (requireConfig) {
            // Skip the check when no configuration file exists yet
            String[] list = new File(lib3c_xposed_helper.getXposedConfig(activity, null)).list();
            if (list == null || list.length == 0) {
                cancel(false);
                return null;
            }
        }

        xposedInstalled = owner.xposed_public_installed();
        // A nonzero framework version counts as installed even when no listed manager app is
        // found.
        if (xposedInstalled || lib3c_xposed_helper.isXposedEnabled() != 0) {
            xposedInstalled = true;
            installedOnSd = owner.context.getApplicationInfo().sourceDir.startsWith("/mnt/asec");
        } else if (logFallback) {
            // Logcat is probed only when Xposed is absent, so logcatOk true implies
            // xposedInstalled false.
            logcatOk = new lib3c_logcat_service().logcatOK(owner.context);
        }

        return null;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPostExecute(Object result) {
        lib3c_controls_xposed.xposedOk = xposedInstalled && !installedOnSd;

        final ProgressListener callback = this.listener;

        // UI follow-up is skipped when the logcat fallback already succeeded.
        if (!logFallback || !logcatOk) {
            try {
                if (!xposedInstalled) {
                    if (!requireConfig) {
                        Intent i = new Intent(activity, lib3c_install_xposed.class);
                        i.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);
                    }
                } else if (installedOnSd) {
                    // Returning here hands the listener call to the dialog callback instead of the
                    // code below.
                    new ConfirmDialog( activity, activity.getString(R.string.text_installed_sd_warning, activity.getString(R.string.app_name)), (r)-> onPostExecuteResult(callback, r), false, true );
                    return;
                }
            } catch (Exception e) {
                Log.e("3c.xposed", "Cannot check Xposed configuration ", e);
            }
        }

        if (callback != null) {
            // Example: Xposed absent, logFallback true and logcatOk true give true; installed on
            // SD gives false.
            callback.onResult((xposedInstalled && !installedOnSd) || (logFallback && logcatOk));
        }
    }

    /**
     * Reached only from the SD warning, where installedOnSd is true, so the listener receives
     * false whatever the dialog choice.
     */
    private void onPostExecuteResult(ProgressListener callback, boolean confirmed) {
        if (callback != null) {
            callback.onResult(xposedInstalled && !installedOnSd);
        }
    }
}
