/*
 * On a long click, marks the owning dialog's action as done and opens a BackupSettingsDialog for
 * its activity and items. Returning true consumes the click.
 */
package app.core;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    public final AppActionsDialog owner;

    public LongClickListener(AppActionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        AppActionsDialog appActionsDialog = this.owner;
        appActionsDialog.setActionDone(true);
        BackupSettingsDialog backupSettingsDialog = new BackupSettingsDialog(appActionsDialog.activity, appActionsDialog.items, true, new BackupStateListener(appActionsDialog, 4));
        backupSettingsDialog.show();
        return true;
    }
}
