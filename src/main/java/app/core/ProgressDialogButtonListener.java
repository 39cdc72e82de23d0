package app.core;

import android.content.DialogInterface;

import lib3c.ui.progress.lib3c_ui_progress;

/**
 * Buttons of the progress dialog: mode 0 cancels the task, mode 1 (also the dialog's dismissal)
 * leaves it running in the background. Either way the progress screen closes.
 */
public final class ProgressDialogButtonListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final lib3c_ui_progress activity;
    public final int mode;

    public ProgressDialogButtonListener(lib3c_ui_progress activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onClick(dialog, 0);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.serviceConnection != null) {
            activity.serviceConnection.sendCommand(mode == 0 ? 1 : 2);
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
