/*
 * Forwards a PopupWindow dismissal to the OverflowPopup given at construction by calling that
 * popup's onDismiss.
 */
package app.core;

import android.widget.PopupWindow;

public final class PopupDismissHandler implements PopupWindow.OnDismissListener {
    public final OverflowPopup owner;

    public PopupDismissHandler(OverflowPopup popup) {
        this.owner = popup;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.owner.onDismiss();
    }
}
