package app.core;

import android.app.Activity;
import android.content.Context;

import ccc71.am.R;

/**
 * Told when the recovery zip of a CreateRecoveryDialog is written: shows the result and hands it
 * to the dialog's callback.
 */
public final class RecoveryZipListener implements BackupCreatedListener {
    public final CreateRecoveryDialog dialog;
    public final Activity activity;
    public final Context context;

    public RecoveryZipListener(CreateRecoveryDialog dialog, Activity activity, Context context, boolean withData) {
        this.dialog = dialog;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onBackupCreated(boolean success, FileSelection fileSelection) {
        if (success && !activity.isFinishing()) {
            // Offers to open the new zip, as for other created backups.
            new ActivityActionHandler(activity, 0).onBackupCreated(true, fileSelection);
        } else {
            UiUtils.showToast(context, success ? R.string.text_op_success : R.string.text_op_failed);
        }
        if (dialog.callback != null) {
            dialog.callback.onComplete(success);
        }
    }
}
