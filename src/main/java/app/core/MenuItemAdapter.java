/*
 * List adapter over an appcompat MenuBuilder's items that hides the menu's expanded item.
 * updateCheckedPosition finds that item's index, and getCount and getItem shift around it.
 * notifyDataSetChanged recomputes the index before the redraw. getView inflates or reuses a
 * ListMenuItemView, draws a group divider where the group changes, and binds the item.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public boolean forceShowIcon;
    public final MenuBuilder menu;
    /**
     * Index of the hidden expanded item among the non-action items, or -1 when nothing is hidden.
     */
    public int checkedPosition = -1;
    public final boolean showHidden;
    public final LayoutInflater inflater;
    public final int itemLayout;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean showHidden, int itemLayoutRes) {
        this.showHidden = showHidden;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayoutRes;
        this.updateCheckedPosition();
    }

    /**
     * Matches by identity, not equals; if there is no expanded item, or it is not among the
     * non-action items, the index becomes -1.
     */
    public void updateCheckedPosition() {
        MenuItemImpl checkedItem = this.menu.getExpandedItem();
        if (checkedItem != null) {
            ArrayList<MenuItemImpl> items = this.menu.getNonActionItems();
            int count = items.size();

            for (int i = 0; i < count; ++i) {
                if (items.get(i) == checkedItem) {
                    this.checkedPosition = i;
                    return;
                }
            }
        }

        this.checkedPosition = -1;
    }

    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items;
        if (this.showHidden) {
            items = this.menu.getNonActionItems();
        } else {
            items = this.menu.getVisibleItems();
        }

        // Positions at or past the hidden index map one further. With checkedPosition 2, position
        // 2 returns items[3] and position 1 returns items[1].
        return items.get(this.checkedPosition >= 0 && position >= this.checkedPosition ? position + 1 : position);
    }

    public int getCount() {
        ArrayList<MenuItemImpl> items;
        if (this.showHidden) {
            items = this.menu.getNonActionItems();
        } else {
            items = this.menu.getVisibleItems();
        }

        // One fewer than the list size while an item is hidden, so the shifted getItem never reads
        // past the end.
        return this.checkedPosition < 0 ? items.size() : items.size() - 1;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(this.itemLayout, parent, false);
        }

        int groupId = this.getItem(position).getGroupId();
        int categoryNumber = groupId;
        // Position 0 compares its group with itself, so the first row never gets a divider.
        if (position - 1 >= 0) {
            categoryNumber = this.getItem(position - 1).getGroupId();
        }

        ListMenuItemView itemView = (ListMenuItemView) convertView;
        // A divider shows only when the menu enables group dividers and this item's group differs
        // from the group of the row above.
        itemView.setGroupDividerEnabled(this.menu.isGroupDividerEnabled() && groupId != categoryNumber);
        MenuView.ItemView itemData = (MenuView.ItemView) convertView;
        if (this.forceShowIcon) {
            itemView.setForceShowIcon(true);
        }

        itemData.initialize(this.getItem(position), 0);
        return convertView;
    }

    /**
     * Recomputes the hidden index first, so getCount and getItem already use it during the
     * refresh.
     */
    public void notifyDataSetChanged() {
        this.updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}
