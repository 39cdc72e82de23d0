package app.core;

import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuPopupHelper;

/**
 * Forwards the popup's dismiss event to its owning controller.
 */
public final class PopupDismissHandler implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper owner;

    public PopupDismissHandler(MenuPopupHelper popup) {
        this.owner = popup;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.owner.dismiss();
    }
}
