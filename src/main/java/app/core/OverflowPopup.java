package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.ActionMenuPresenter;

import ccc71.am.R;

/**
 * Popup for an action-menu presenter. kind 0 is built from a submenu and kind 1 from the overflow
 * menu; dismiss depends on it.
 */
public final class OverflowPopup extends MenuPopupHelper {
   public final int kind;
   public final ActionMenuPresenter presenter;

   public OverflowPopup(ActionMenuPresenter presenter, Context context, SubMenuBuilder menu, View view) {
      super(context, menu, view, false, R.attr.actionOverflowMenuStyle, 0);
      this.kind = 0;
      this.presenter = presenter;
      // flag 0x20 of the submenu's item keeps the default anchor
      if ((menu.item.flags & 0x20) != 32) {
         View anchor = presenter.i;
         this.anchorView = anchor == null ? (View) presenter.h : anchor;
      }
      // Shares the presenter's callback with the popup, if one already exists.
      PresenterCallback callback = (PresenterCallback) (this.presenterCallback = presenter.w);
      MenuPopup popup = this.popup;
      if (popup != null) {
         popup.setCallback(callback);
      }
   }

   public OverflowPopup(ActionMenuPresenter presenter, Context context, MenuBuilder menu, View view) {
      super(context, menu, view, true, R.attr.actionOverflowMenuStyle, 0);
      this.kind = 1;
      this.presenter = presenter;
      // The overflow popup opens aligned to the end edge.
      this.gravity = Gravity.END;
      PresenterCallback callback = (PresenterCallback) (this.presenterCallback = presenter.w);
      MenuPopup popup = this.popup;
      if (popup != null) {
         popup.setCallback(callback);
      }
   }

   @Override
   public final void dismiss() {
      // A submenu popup clears presenter.t. The overflow popup closes presenter.c_3 and clears
      // presenter.s.
      switch (kind) {
         case 0:
            this.presenter.t = null;
            super.dismiss();
            return;
         default: {
            ActionMenuPresenter presenter = this.presenter;
            MenuBuilder menu = presenter.c_3;
            if (menu != null) {
               menu.close(true);
            }
            presenter.s = null;
            super.dismiss();
            return;
         }
      }
   }
}
