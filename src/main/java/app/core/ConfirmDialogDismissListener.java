/*
 * Dismiss callback for a ConfirmDialog. It removes the dialog's entry from the static
 * ConfirmDialog.shownDialogs, keyed by ListUtil.keyOf(dialogId), then tells the owner's listener,
 * if any, that it is no longer enabled.
 */
package app.core;

import android.content.DialogInterface;

public final class ConfirmDialogDismissListener
    implements DialogInterface.OnDismissListener
{
    public final int dialogId;
    public final ConfirmDialog owner;

    public ConfirmDialogDismissListener(ConfirmDialog owner, int i)
    {
        this.owner = owner;
        dialogId = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        ConfirmDialog.shownDialogs.remove(Integer.valueOf(ListUtil.keyOf(dialogId)));
        EnabledCallback enabled = owner.listener;
        if (enabled != null)
        {
            enabled.onEnabledChanged(false);
        }
    }
}
