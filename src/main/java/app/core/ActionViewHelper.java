/*
 * Adapts androidx ForwardingListener to two kinds of anchor view, chosen by constructor and stored
 * in kind: an ActionMenuItemView (kind 0) and an ActivityChooserView (kind 1). The listener asks
 * getPopup for the popup that touches are forwarded to, opens it in onForwardingStarted and closes
 * it in onForwardingStopped. Each of these switches on kind and casts view back to the type that
 * the matching constructor stored.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.ActionMenuItemViewAccess;
import androidx.appcompat.view.menu.ShowableListMenu;
import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.ActivityChooserViewAccess;
import androidx.appcompat.widget.ForwardingListener;

public final class ActionViewHelper extends ForwardingListener {
    /**
     * 0 when built from an ActionMenuItemView, 1 when built from an ActivityChooserView; every
     * switch relies on this matching the real type of view.
     */
    public final int kind;
    public final View view;

    public ActionViewHelper(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.kind = 0;
        this.view = actionMenuItemView;
    }

    /**
     * Touches are watched on frameLayout, while the popup state is read from activityChooserView.
     */
    public ActionViewHelper(ActivityChooserView activityChooserView, FrameLayout frameLayout) {
        super(frameLayout);
        this.kind = 1;
        this.view = activityChooserView;
    }

    @Override
    public final ShowableListMenu getPopup() {
        switch (this.kind) {
            case 0:
                // The item view's popup comes from its callback; without a callback there is
                // nothing to forward to.
                ActionMenuItemView.PopupCallback popupCallback = ActionMenuItemViewAccess.popupCallback((ActionMenuItemView) this.view);
                if (popupCallback != null) {
                    return popupCallback.getPopup();
                }
                return null;
            default:
                return ActivityChooserViewAccess.listPopupWindow((ActivityChooserView) this.view);
        }
    }

    @Override
    public final boolean onForwardingStarted() {
        boolean z;
        switch (this.kind) {
            case 0:
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) this.view;
                // The menu item is invoked first; forwarding starts only if that succeeded and
                // left a showing popup.
                if (ActionMenuItemViewAccess.itemInvoker(actionMenuItemView) != null
                        && ActionMenuItemViewAccess.itemInvoker(actionMenuItemView).invokeItem(actionMenuItemView.getItemData())) {
                    ShowableListMenu popup = getPopup();
                    if (popup != null && popup.isShowing()) {
                        z = true;
                        return z;
                    }
                }
                z = false;
                return z;
            default:
                ActivityChooserView activityChooserView = (ActivityChooserView) this.view;
                // If the popup is already showing, or the view is not attached to a window, this
                // returns true without the throwIllegalState call.
                if (!activityChooserView.isShowingPopup() && activityChooserView.isAttachedToWindow()) {
                    ChaCha20Poly1305Serializer.throwIllegalState("No data model. Did you call #setDataModel?");
                    z = false;
                } else {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public boolean onForwardingStopped() {
        switch (this.kind) {
            case 0:
                // Item views keep the base behaviour, while the chooser dismisses its own popup
                // and reports the touch stream as handled.
                return super.onForwardingStopped();
            case 1:
            default:
                ((ActivityChooserView) this.view).dismissPopup();
                return true;
        }
    }
}
