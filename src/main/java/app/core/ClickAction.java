/*
 * Handles clicks on the buttons of an AppActionsDialog. The action code fixed at construction
 * picks what happens: most codes forward to the dialog's optional dismissCallback and record the
 * outcome through setActionDone, and the others open a follow-up dialog.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;

public final class ClickAction implements View.OnClickListener {

    /**
     * Set once per button.
     */
    public final int action;
    public final AppActionsDialog host;

    /**
     * Takes the dialog first and the action code second.
     */
    public ClickAction(AppActionsDialog backupState, int i) {
        this.action = i;
        this.host = backupState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes: 0 restore, 1 tags, 2 backup settings dialog, 3 open, 4 perms. Any other code opens the
        // odex dialog.
        switch (this.action) {
            case 0:
                AppActionsDialog backupState = this.host;
                // The callback may be null. Restore never calls setActionDone.
                if (backupState.dismissCallback != null) {
                    backupState.dismissCallback.scanApps();
                    break;
                }
                break;
            case 1:
                AppActionsDialog backupState2 = this.host;
                if (backupState2.dismissCallback != null) {
                    backupState2.dismissCallback.editTags();
                }
                // Tags marks the action not done even when no callback is set.
                backupState2.setActionDone(false);
                break;
            case 2:
                AppActionsDialog backupState3 = this.host;
                // Marked done before the settings dialog opens, so the flag is set even if that
                // dialog is dismissed.
                backupState3.setActionDone(true);
                // Gets the host's activity and items; the listener of kind 5 ties the result back
                // to this host.
                new BackupSettingsDialog(backupState3.activity, backupState3.items, false, new BackupStateListener(backupState3, 5)).show();
                break;
            case 3:
                AppActionsDialog backupState4 = this.host;
                if (backupState4.dismissCallback != null) {
                    backupState4.dismissCallback.showDetails();
                }
                backupState4.setActionDone(true);
                break;
            case 4:
                AppActionsDialog backupState5 = this.host;
                if (backupState5.dismissCallback != null) {
                    backupState5.dismissCallback.openAppInfo();
                }
                backupState5.setActionDone(true);
                break;
            default:
                AppActionsDialog backupState6 = this.host;
                backupState6.setActionDone(true);
                ArrayList backupList = backupState6.items;
                // With no items the odex dialog is not opened; the callback, if set, is told about
                // the empty selection instead.
                if (backupList.size() == 0) {
                    ProgressListener protectDialogCallback = backupState6.dismissCallback;
                    if (protectDialogCallback != null) {
                        protectDialogCallback.onEmptySelection();
                    }
                } else {
                    // Passes the host's pendingFlag along, and the listener of kind 0 reports back
                    // to the same host.
                    new OdexDialogFragment(backupState6.activity, backupList, backupState6.pendingFlag, new BackupStateListener(backupState6, 0)).show();
                    break;
                }
                break;
        }
    }
}
