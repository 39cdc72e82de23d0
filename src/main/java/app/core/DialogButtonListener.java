package app.core;

import android.content.DialogInterface;
import android.view.View;

/**
 * Buttons of the app list's refresh dialog (action 0 clears the stored app data and rescans, 1
 * rescans), and the cancel button of an alert dialog (action 1, no dialog given).
 */
public final class DialogButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final RefreshDialog dialog;
    public final int action;

    public DialogButtonListener(RefreshDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    public DialogButtonListener(int action) {
        this.dialog = null;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        BackupController controller = (BackupController) dialog.callback;
        if (controller == null) {
            return;
        }
        AppListFragment fragment = (AppListFragment) controller.fragment;
        if (fragment.isActivityFinishing()) {
            return;
        }
        if (action == 0) {
            fragment.appDatabase.recreateTables();
            fragment.allItems.clear();
        }
        fragment.loadApps(true, true, true, null);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
