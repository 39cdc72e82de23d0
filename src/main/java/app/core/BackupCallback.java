package app.core;

/**
 * Told when a backup started from the backups tab's menu ends (kind 2 from a click, 1 from a long
 * click): the tab's list is reloaded so the new backups show.
 */
public final class BackupCallback extends ProgressListener {
    public final FreezeContext controller;

    public BackupCallback(FreezeContext controller, int kind) {
        this.controller = controller;
    }

    @Override
    public void onFinished(boolean success) {
        BackupFragment fragment = (BackupFragment) controller.fragment;
        if (!fragment.isNotAttached()) {
            fragment.loadApps(true, false, false, null);
        }
    }
}
