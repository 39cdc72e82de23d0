package app.core;

/**
 * Answer to the crystallize warning: once confirmed, crystallizes the selected apps of the
 * holder's dialog with the given time.
 */
public final class CrystallizeListener implements EnabledCallback {
    public final int time;
    public final int kind;
    public final BackupTaskHolder holder;

    public CrystallizeListener(int time, int kind, BackupTaskHolder holder) {
        this.time = time;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (!enabled) {
            return;
        }
        LockHost host = (LockHost) holder.value;
        AppActionsDialog dialog = host.backupState;
        new CrystalAppsTask(dialog, host.activity, dialog.items, time).executeUI(new Void[0]);
    }
}
