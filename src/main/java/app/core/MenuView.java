package app.core;

/**
 * Told when a menu closes and when a submenu opens.
 */
public interface MenuView {
    void onCloseMenu(MenuBuilder2 menu, boolean allMenusAreClosing);

    boolean onMenuOpened(MenuBuilder2 subMenu);
}
