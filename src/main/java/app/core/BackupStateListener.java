package app.core;

/**
 * Hands the result of a task started from the app actions dialog (backup settings, odex) on to
 * the dialog's own callback, so the app list updates as after any other action.
 */
public final class BackupStateListener extends ProgressListener {
    public final AppActionsDialog dialog;

    public BackupStateListener(AppActionsDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onDone() {
        if (dialog.dismissCallback != null) dialog.dismissCallback.onDone();
    }

    @Override
    public void onComplete() {
        if (dialog.dismissCallback != null) dialog.dismissCallback.onComplete();
    }

    @Override
    public void onComplete(boolean success) {
        if (dialog.dismissCallback != null) dialog.dismissCallback.onComplete(success);
    }

    @Override
    public void onFinished(boolean success) {
        // the handler reloads the app list, and on success the backups and easy tabs too
        if (dialog.dismissCallback != null) dialog.dismissCallback.refresh(success);
    }

    @Override
    public void notifyBackupChanged(boolean changed) {
        if (dialog.dismissCallback != null) dialog.dismissCallback.notifyBackupChanged(changed);
    }

    @Override
    public void onFailed() {
        if (dialog.dismissCallback != null) dialog.dismissCallback.onFailed();
    }

    @Override
    public void onCancelled() {
        if (dialog.dismissCallback != null) dialog.dismissCallback.onCancelled();
    }
}
