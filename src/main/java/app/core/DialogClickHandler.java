/*
 * Handles a dialog button press with one action chosen at construction by kind. onClick casts
 * target to the type that kind needs, so a mismatched pair fails with ClassCastException on the
 * first click. A kind with no case of its own, 3 included, falls into the install branch.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import ccc71.am.R;

import java.lang.ref.WeakReference;

import lib3c.app.toggles.at_reboot_activity;
import lib3c.ui.install_helper.lib3c_install_helper;

/**
 * kind picks both the action and the type target must have: 0 a WeakReference to ResultState, 1 a
 * ResultFragment, 2 a ChoiceState, 4 a Context that opens the reboot chooser, and anything else the
 * install helper.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Holds the ResultState only weakly, so an open dialog does not keep it from being collected;
     * if the reference has been cleared, the click does nothing.
     */
    public DialogClickHandler(ResultState resultState) {
        kind = 0;
        target = new WeakReference(resultState);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                if (((WeakReference) target).get() != null) {
                    ((ResultState) ((WeakReference) target).get()).finish(true);
                }
                return;

            case 1:
                ((ResultFragment) target).state.finish(true);
                return;

            case 2:
                ChoiceState choice = (ChoiceState) target;
                // Stores the clicked position from which and resets checked to -1 before closing
                // the dialog.
                choice.selected = which;
                choice.checked = -1;
                dialog.dismiss();
                return;
            case 4:
                Context context = (Context) target;
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when target is not an Activity,
                // for example an application context.
                context.startActivity(new Intent(context, at_reboot_activity.class)
                        .setAction("ccc71.at.reboot.simple").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            default:
                // The task receives this handler, the helper and the helper's install title, and
                // runs with no arguments.
                InstallApkTask task = new InstallApkTask(this, (lib3c_install_helper) target, ((lib3c_install_helper) target).getString(
                        R.string.title_install_apk));
                task.executeUI(new Void[0]);
                return;
        }
    }
}
