package app.core;

import android.app.Activity;

import ccc71.am.R;

import lib3c.controls.xposed.dialogs.lib3c_dialog_unlock;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;

/**
 * Takes the lock UI PIN or pattern: step 1 is the first entry, step 2 its confirmation. A
 * fingerprint needs no confirmation. Once set, the lock action runs again, now with a PIN.
 */
public final class PinEnteredHandler implements lib3c_dialog_unlock.OnPinEntered {
    public final LockDialogController controller;
    public final int action;
    public final Activity activity;
    public final int step;
    public String firstPin;

    public PinEnteredHandler(LockDialogController controller, int action, Activity activity, int step) {
        this.controller = controller;
        this.action = action;
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void onPinEntered(lib3c_dialog_unlock dialog, String pin) {
        // null means the entry was cancelled
        if (pin == null) {
            return;
        }
        if (step == 1 && !pin.startsWith("FINGER")) {
            // The first entry as type shows the same kind of input again: pattern or PIN.
            PinEnteredHandler confirm = new PinEnteredHandler(controller, action, activity, 2);
            confirm.firstPin = pin;
            new lib3c_dialog_unlock(activity, R.string.text_lock_confirm_pin, pin).setOnPinEntered(confirm).show();
            return;
        }
        // A confirmation that differs starts over with a new first entry.
        if (step == 2 && !pin.equals(firstPin)) {
            controller.runLockAction(action);
            return;
        }
        lib3c_controls_xposed_utils.setLockUIPin(pin);
        controller.runLockAction(action);
    }
}
