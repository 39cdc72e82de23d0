package app.core;

import android.content.Context;

import ccc71.am.R;

/** Puts the fingerprint dialog back to waiting for a finger, with the default help text. */
public final class ResetTask implements Runnable {
    public final FingerprintDialog dialog;

    public ResetTask(FingerprintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Context context = dialog.getContext();
        if (context == null) {
            return;
        }
        dialog.viewModel.fingerprintState.setValue(1);
        dialog.viewModel.setHelpMessage(context.getString(R.string.fingerprint_dialog_touch_sensor));
    }
}
