package app.core;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * The toolbar menu's callbacks of a ToolbarActionBarWrapper: opening and closing of its menus
 * (sub menus included) are told to the window callback as the action bar panel (108).
 */
public final class ToolbarMenuCallbacks implements MenuPresenter.Callback, MenuBuilder.Callback {
    public final ToolbarActionBarWrapper wrapper;
    public boolean closingActionMenu;

    public ToolbarMenuCallbacks(ToolbarActionBarWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (closingActionMenu) {
            return;
        }
        closingActionMenu = true;
        wrapper.toolbar.dismissPopupMenus();
        wrapper.windowCallback.onPanelClosed(108, menu);
        closingActionMenu = false;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        wrapper.windowCallback.onMenuOpened(108, subMenu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        if (wrapper.toolbar.isOverflowMenuShowing()) {
            wrapper.windowCallback.onPanelClosed(108, menu);
        } else if (wrapper.windowCallback.onPreparePanel(0, null, menu)) {
            wrapper.windowCallback.onMenuOpened(108, menu);
        }
    }
}
