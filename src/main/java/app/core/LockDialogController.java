/*
 * Dispatches a lock-related action for the host activity: code 0 starts a StopAppsTask, any other
 * code either asks for a PIN through lib3c_dialog_unlock or runs a StorageAccessTask over the
 * host's backup items.
 */
package app.core;

import android.app.Activity;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.controls.xposed.dialogs.lib3c_dialog_unlock;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;

public final class LockDialogController extends ContextBinder {
    public final LockHost host;

    public LockDialogController(LockHost host) {
        this.host = host;
    }

    public final void runLockAction(int i) {
        LockHost lockHost = this.host;
        Activity activity = lockHost.activity;
        if (i != 0) {
            // With no lock PIN returned, the dialog is shown and PinEnteredHandler is given the
            // code and the activity.
            if (lib3c_controls_xposed_utils.getLockUIPin() == null) {
                new lib3c_dialog_unlock(activity, R.string.text_lock_enter_pin, null).setOnPinEntered(new PinEnteredHandler(this, i, activity, 1))
                        .show();
                return;
            }
            AppActionsDialog state = lockHost.backupState;
            ArrayList items = state.items;
            new StorageAccessTask(state, items, i, 0).executeUI(new Void[0]);
            return;
        }
        new StopAppsTask(0, this).executeUI(new Void[0]);
    }
}
