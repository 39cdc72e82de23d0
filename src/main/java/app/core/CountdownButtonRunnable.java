/*
 * Counts a dialog button down once per second, then either re-enables the button or closes the
 * dialog.
 */
package app.core;

import android.os.Handler;
import android.widget.Button;

public final class CountdownButtonRunnable implements Runnable {
    /**
     * Ticks left; starting from 3 the button shows (3), (2) and (1) one second apart, and the
     * fourth run finishes.
     */
    public int remaining = 3;
    public final boolean dismissOnFinish;
    public final Button button;
    public final AlertDialogHelper owner;
    public final int requestId;
    public final Handler handler;

    public CountdownButtonRunnable(AlertDialogHelper owner, boolean dismissOnFinish, int requestId, Button button, Handler handler) {
        this.owner = owner;
        this.dismissOnFinish = dismissOnFinish;
        this.requestId = requestId;
        this.button = button;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Post-decrement: the local holds the value before this tick, so this.remaining + 1 on the
        // label equals it.
        int remaining = this.remaining--;
        Button button = this.button;
        AlertDialogHelper owner = this.owner;
        if (remaining != 0) {
            button.setText(owner.label + " (" + (this.remaining + 1) + ")");
            this.handler.postDelayed(this, 1000L);
            return;
        }
        if (this.dismissOnFinish) {
            // Drops this request's entry from the shown-dialog map, then reports true, clears the
            // listener and dismisses; those last three happen only while a listener is still set.
            ConfirmDialog.shownDialogs.remove(Integer.valueOf(ListUtil.keyOf(this.requestId)));
            EnabledCallback seekable = owner.listener;
            if (seekable != null) {
                seekable.onEnabledChanged(true);
                owner.listener = null;
                owner.dialog.dismiss();
            }
        } else {
            // Without dismissal the button is enabled again and its plain label restored.
            button.setEnabled(true);
            button.setText(owner.label);
        }
    }
}
