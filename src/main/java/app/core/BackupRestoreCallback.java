package app.core;

/**
 * The backups tab's side of a restore: kind 0 runs when the restore dialog closes and drops the
 * selection, kind 1 runs when the restore ends and reloads the list.
 */
public final class BackupRestoreCallback implements Runnable {
    public final BackupFragment fragment;
    public final int kind;

    public BackupRestoreCallback(BackupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.isNotAttached()) {
            return;
        }
        if (kind == 0) {
            fragment.selectedList.clear();
            fragment.updateMultiButton();
        } else {
            fragment.loadApps(true, false, false, null);
        }
    }
}
