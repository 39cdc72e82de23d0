// Reaches members the library keeps package-private for the app's copies in app.core.
package androidx.appcompat.view.menu;

public final class ActionMenuItemViewAccess {

    private ActionMenuItemViewAccess() {
    }

    public static ActionMenuItemView.PopupCallback popupCallback(ActionMenuItemView view) {
        return view.mPopupCallback;
    }

    public static MenuBuilder.ItemInvoker itemInvoker(ActionMenuItemView view) {
        return view.mItemInvoker;
    }
}
