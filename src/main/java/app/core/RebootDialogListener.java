/*
 * Maps the tapped dialog item to a reboot mode string and starts ProgressListener.reboot, except
 * for items 4 and 5, which close the activity and go to RebootRequest instead.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Build;

import java.util.Locale;

import lib3c.app.toggles.at_reboot_activity;

/**
 * Turns the selected dialog item into a reboot mode for ProgressListener.reboot.
 */
public final class RebootDialogListener implements DialogInterface.OnClickListener {
    public final at_reboot_activity activity;
    public final boolean powerOff;

    public RebootDialogListener(at_reboot_activity activity, boolean powerOff) {
        this.activity = activity;
        this.powerOff = powerOff;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean powerOff = this.powerOff;
        at_reboot_activity activity = this.activity;
        String mode = null;
        // In power-off mode only item 1 yields "-p"; any other item leaves the mode null, and that
        // null is still passed to reboot.
        if (powerOff) {
            if (which == 1) {
                mode = "-p";
            }
        } else if (which == 1) {
            mode = "recovery";
        } else if (which == 2) {
            // The manufacturer name is lowercased with the default locale, so "Samsung" matches.
            if (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).equals("samsung")) {
                mode = "download";
            } else {
                mode = "bootloader";
            }
        } else if (which != 3) {
            if (which == 4 || which == 5) {
                dialogInterface.dismiss();
                activity.finish();
                new RebootRequest(activity, which);
                return;
            }
        } else {
            mode = "-p";
        }
        dialogInterface.dismiss();
        ProgressListener.reboot(mode, new Listener(1, activity));
    }
}
