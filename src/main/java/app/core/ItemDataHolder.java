package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * Reads and replaces the MenuItemImpl attached to an object.
 */
public interface ItemDataHolder {
    MenuItemImpl getItemData();
    void setItemData(MenuItemImpl data);
}
