/*
 * A base for menu presenters that keeps the context, inflaters, menu, callback, item layout, item
 * limit and view in public fields for subclasses to fill and read. Both submenu hooks are final
 * and return false, so no subclass can claim submenu selection or closing.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class AbstractMenuPresenter implements MenuPresenterContract {
    public Context context;
    public LayoutInflater inflater;
    public Context themedContext;
    public MenuBuilder menuBuilder;
    public MenuPresenter.Callback callback;
    public int itemLayoutRes;
    public int maxItemCount;
    public MenuView menuView;

    @Override
    public final boolean onSubMenuSelected(MenuItemImpl subMenu) {
        return false;
    }

    @Override
    public final boolean onCloseSubMenu(MenuItemImpl subMenu) {
        return false;
    }
}
