package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * Buttons of the app actions dialog that start an action on the selected apps: 0 recovery zip,
 * 1 locker, 2 rotation, 3 keep screen on, 4 full screen, 5 crystallize, 6 clear data, 7 clear
 * cache, 8 move, 9 unused-apps permission reset, 10 reset, 11 share, 12 launch.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final AppActionsDialog dialog;
    public final Activity activity;
    public final int action;

    public ActionClickListener(AppActionsDialog dialog, Activity activity, int action) {
        this.dialog = dialog;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        final AppActionsDialog dialog = this.dialog;
        final Activity activity = this.activity;
        final ArrayList items = dialog.items;
        dialog.setActionDone(true);
        switch (action) {
            case 0:
                new CreateRecoveryDialog(activity, items, false, dialog.dismissCallback).show();
                return;
            case 1:
                // 0 unlocks, 1 locks, 2 also locks again when the screen turns off
                new AlertBuilder(activity)
                        .setItems(R.array.app_lock_levels, (d, which) ->
                                new LockDialogController(new LockHost(dialog, activity)).runLockAction(which))
                        .show();
                return;
            case 2:
                // the choices follow lib3c_app_rotate.RotateType, Free releasing the app
                new AlertBuilder(activity)
                        .setItems(R.array.app_rotate_types, (d, which) ->
                                new StorageAccessTask(dialog, items, which, 1).executeUI(new Void[0]))
                        .show();
                return;
            case 3:
                new AddAppsTask(dialog, items, 0).executeUI(new Void[0]);
                return;
            case 4:
                new AddAppsTask(dialog, items, 1).executeUI(new Void[0]);
                return;
            case 5:
                // 0 releases the apps, 1 crystallizes them, 2 crystallizes but lets services run
                new AlertBuilder(activity)
                        .setItems(R.array.app_crystal_levels, (d, which) ->
                                new BackupTaskHolder(0, new LockHost(dialog, activity)).confirmCrystallize(which))
                        .show();
                return;
            case 6:
                new ConfirmDialog(activity, R.string.text_confirm_clear_data, new SessionManager(activity, dialog));
                return;
            case 7:
                new ClearCacheTask(dialog, activity, activity.getString(R.string.title_clear_apps_cache)).executeParallel(new Void[0]);
                return;
            case 8:
                // list index 0..3 gives the move targets 1 system, 2 user, 3 SD card, 4 internal
                new AlertBuilder(activity)
                        .setItems(R.array.app_move_targets, (d, which) ->
                                new ConfirmDialog(activity, R.string.text_confirm_move, new StreamCursor(dialog, activity, items, which + 1)))
                        .show();
                return;
            case 9:
                new RevokeOpsTask(dialog, activity).execute();
                return;
            case 10:
                final boolean[] checked = {true, true, true};
                final ResetData reset = new ResetData(items);
                // the reset's end reaches the dialog's callback
                reset.callback = new CallbackAdapter(18, dialog);
                new AlertBuilder(activity)
                        .setOkButton(android.R.string.ok, (d, which) ->
                                new AppActionTask(new ResetRequest(new ResetHolder(reset), checked[0], checked[1], checked[2]), activity)
                                        .executeParallel(new Void[0]))
                        .setCancelButton(android.R.string.cancel, null)
                        .setMultiChoiceItems(R.array.app_reset_options, checked, (d, which, isChecked) -> checked[which] = isChecked)
                        .show();
                return;
            case 11:
                new AlertBuilder(activity)
                        .setItems(lib3c_root.rootReady ? R.array.array_share : R.array.array_share_no_root, (d, which) ->
                                AppOperations.startAnalysis(activity, items, which, false, dialog.dismissCallback))
                        .show();
                return;
            default:
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(((AppInfo2) items.get(0)).packageName);
                if (intent != null) {
                    activity.startActivity(intent);
                }
        }
    }
}
