/*
 * Enables or disables an app's startup components off the main thread and shows the outcome in the
 * UI. doInBackground flips the components, records disabled ones in the settings database, checks
 * that each change took effect and updates the app's startup flag when all of them did.
 * onPostExecute then sets the switch and shows an error if any check failed, and passes the
 * container to the host's click handler.
 */
package app.core;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import ccc71.am.R;

public final class StartupToggleTask extends BackgroundTask {

    public Context context;
    /**
     * Starts as true and stays true only if every changed component ends in the requested state.
     */
    public boolean allSucceeded;
    public final AppEventsFragment host;
    public final CompoundButton toggle;
    public ComponentEntry target;
    public AppInfo info;
    public boolean enable;
    public LinearLayout container;

    public StartupToggleTask(AppEventsFragment host, CompoundButton toggle) {
        this.host = host;
        this.toggle = toggle;
        // Captured at construction; if it is null, doInBackground cancels instead of doing the
        // work.
        context = host.getSafeContext();
        allSucceeded = true;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (context == null) {
            cancel(false);
        } else {
            // The application context is used so the work does not depend on the fragment's
            // context.
            context = context.getApplicationContext();

            // params must be, in order, an AppInfo, a ComponentEntry or null, a LinearLayout and a
            // Boolean; a null Boolean fails when unboxed.
            info = (AppInfo) params[0];
            target = (ComponentEntry) params[1];
            container = (LinearLayout) params[2];
            enable = (Boolean) params[3];
            if (info == null || container == null) {
                return null;
            }
            // Work happens only for a single target or a non-empty component list; otherwise the
            // database is never opened and the task is not unregistered.
            if ((target != null) || ((info.components != null) && (info.components.size() > 0))) {
                // Create db handler
                SettingsDatabase db = new SettingsDatabase(context, 0);

                // With no single target, every component entry is processed, and target is left on
                // the last one, which lets onPostExecute pass its null check.
                if (target == null && info != null && info.components != null && info.components.size() > 0) {
                    int max_services = info.components.size();
                    for (int i = 0; i < max_services; ++i) {
                        target = (ComponentEntry) info.components.get(i);
                        // Enabling removes the components from the database's favorite entries;
                        // disabling adds them.
                        if (enable) {
                            AppUtils.enableComponents(info.applicationInfo.packageName, target.components);
                            db.deleteFavorite(info.packageKey, target.components);
                        } else {
                            AppUtils.disableComponents(info.applicationInfo.packageName, target.components);
                            db.addFavorite(info.packageKey, target.components);
                        }
                        // Checks the result. For example, if enable is true and the component
                        // still reports disabled, true == false clears allSucceeded for the rest
                        // of the loop.
                        allSucceeded &= enable == !AppUtils.isComponentDisabled(context, info.packageKey, target.components);
                    }
                    if (allSucceeded) {
                        info.startupDisabled = !enable;
                    }
                } else if (info != null && target != null) {
                    if (enable) {
                        AppUtils.enableComponents(info.applicationInfo.packageName, target.components);
                        db.deleteFavorite(info.packageKey, target.components);
                    } else {
                        AppUtils.disableComponents(info.applicationInfo.packageName, target.components);
                        db.addFavorite(info.packageKey, target.components);
                    }
                    // Single target: a plain assignment, because only one check is made.
                    allSucceeded = enable == !AppUtils.isComponentDisabled(context, info.packageKey, target.components);
                    if (allSucceeded) {
                        info.startupDisabled = !enable;
                    }
                }
                db.close();

                // Removes itself from the host's task tracking once the work has finished.
                host.unregisterTask(this);
            }
        }
        return null;
    }


    @Override
    public final void onPostExecute(Object result) {
        // Skips all UI work when inputs were missing, which includes an empty component list with
        // no target.
        if (info == null || target == null || container == null) {
            return;
        }

        if (!allSucceeded) {
            // On failure, sets the switch to the requested state and reports whether enabling or
            // disabling failed.
            toggle.setChecked(enable);
            int msg = enable ? R.string.text_startup_enable_ko : R.string.text_startup_disable_ko;
            // getContext can return null, and then no message is shown.
            Context ctx = host.getContext();
            if (ctx != null) {
                UiUtils.showMessage(ctx, ctx.getString(msg));
            }
        }
        // Calls the host's click handler with the container twice, and only while the host is
        // attached.
        if (!host.isNotAttached()) {
            host.onClick(container);
            host.onClick(container);
        }
    }


}
