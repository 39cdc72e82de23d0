package app.core;

import android.content.DialogInterface;
import android.widget.PopupWindow;

import lib3c.ui.widgets.lib3c_drop_days;
import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Clean-up when a popup or dialog closes: a drop-down widget forgets its popup (type 0 days,
 * 1 drop-down); the app and backup lists update their buttons after the actions dialog.
 */
public final class DismissListener implements PopupWindow.OnDismissListener, DialogInterface.OnDismissListener {
    public final int type;
    public final Object owner;

    public DismissListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public DismissListener(int type, Object owner) {
        this(owner, type);
    }

    @Override
    public void onDismiss() {
        if (owner instanceof lib3c_drop_days) {
            ((lib3c_drop_days) owner).popup = null;
        } else if (owner instanceof lib3c_drop_down) {
            ((lib3c_drop_down) owner).popupWindow = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner instanceof AppListFragment) {
            ((AppListFragment) owner).updateMultiButton();
        } else if (owner instanceof BackupFragment) {
            ((BackupFragment) owner).updateMultiButton();
        }
    }
}
