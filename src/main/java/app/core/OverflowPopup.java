/*
 * Popup helper for an ActionMenuPresenter, built in one of two forms. The SubMenuBuilder
 * constructor makes a submenu popup (kind 0), and the MenuBuilder constructor makes the overflow
 * popup (kind 1). Both send menu callbacks to the presenter's popupCallback. On dismissal, kind
 * selects which presenter field is cleared, so the presenter can see that no popup of that form is
 * open.
 */
package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.SubMenuBuilder;

import ccc71.am.R;

public final class OverflowPopup extends MenuPopupHelper {
   public final int kind;
   public final ActionMenuPresenter presenter;

   public OverflowPopup(ActionMenuPresenter presenter, Context context, SubMenuBuilder menu, View view) {
      super(context, menu, view, false, R.attr.actionOverflowMenuStyle, 0);
      this.kind = 0;
      this.presenter = presenter;
      // An item shown as an action button keeps the default anchor.
      if (!((MenuItemImpl) menu.getItem()).isActionButton()) {
         // Otherwise the popup is anchored to the overflow button, or to the menu view when there
         // is no button.
         View anchor = presenter.overflowButton;
         setAnchorView(anchor == null ? (View) presenter.menuView : anchor);
      }
      setPresenterCallback(presenter.popupCallback);
   }

   public OverflowPopup(ActionMenuPresenter presenter, Context context, MenuBuilder menu, View view) {
      // The true flag marks this popup as overflow-only, and END gravity aligns it to the end edge
      // of its anchor.
      super(context, menu, view, true, R.attr.actionOverflowMenuStyle, 0);
      this.kind = 1;
      this.presenter = presenter;
      setGravity(Gravity.END);
      setPresenterCallback(presenter.popupCallback);
   }

   @Override
   protected final void onDismiss() {
      // A submenu popup clears the presenter's submenu popup. The overflow popup closes the
      // presenter's menu and clears its overflow popup.
      switch (kind) {
         case 0:
            this.presenter.actionButtonPopup = null;
            super.onDismiss();
            return;
         default: {
            ActionMenuPresenter presenter = this.presenter;
            MenuBuilder menu = presenter.menuBuilder;
            if (menu != null) {
               menu.close(true);
            }
            presenter.overflowPopup = null;
            super.onDismiss();
            return;
         }
      }
   }
}
