package app.core;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when a menu closes and when a submenu opens.
 */
public interface MenuView {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onMenuOpened(MenuBuilder subMenu);
}
