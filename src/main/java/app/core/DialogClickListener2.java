/*
 * Handles a dialog button click, with the action code fixed at construction deciding how target is
 * cast and used. Code 0 cancels the host's dismiss callback when one is set, and code 1 ends the
 * install helper activity. Code 2 hands the click to the unlock activity, and any other code
 * stores the clicked button index in an AtomicInteger.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

import lib3c.controls.xposed.activities.lib3c_unlock_activity;
import lib3c.ui.install_helper.lib3c_install_helper;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener2(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                UninstallClickListener uninstallClickListener = (UninstallClickListener) this.target;
                ProgressListener pl = uninstallClickListener.host.dismissCallback;
                if (pl != null) {
                    pl.cancel();
                    return;
                }
                return;
            case 1:
                Activity activity = (lib3c_install_helper) this.target;
                int i = lib3c_install_helper.DEFAULT_CODE;
                // -1 is Activity.RESULT_OK, so the caller receives success before the activity
                // finishes.
                activity.setResult(-1);
                activity.finish();
                return;
            case 2:
                lib3c_unlock_activity.onFailedUnlockDismissed((lib3c_unlock_activity) this.target, dialog, which);
                return;
            default:
                ((AtomicInteger) this.target).set(which);
                return;
        }
    }
}
