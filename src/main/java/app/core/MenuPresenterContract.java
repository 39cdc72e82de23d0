package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * A presenter's answers to submenu events.
 */
public interface MenuPresenterContract {
    boolean onSubMenuSelected(MenuItemImpl subMenu);

    boolean onCloseSubMenu(MenuItemImpl subMenu);
}
