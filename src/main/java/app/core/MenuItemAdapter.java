package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

/**
 * Lists the menu without its checked item. Positions at or after that item shift up by one.
 */
public final class MenuItemAdapter extends BaseAdapter {
    public boolean forceShowIcon;
    public final ActionMenu menu;
    public int checkedPosition = -1;
    public final boolean showHidden;
    public final LayoutInflater inflater;
    public final int itemLayout;

    public MenuItemAdapter(ActionMenu menu, LayoutInflater inflater, boolean showHidden, int itemLayoutRes) {
        this.showHidden = showHidden;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayoutRes;
        this.updateCheckedPosition();
    }

    public void updateCheckedPosition() {
        MenuItem2 checkedItem = this.menu.checkedItem;
        if (checkedItem != null) {
            this.menu.refreshItems();
            ArrayList<MenuItem2> items = this.menu.items;
            int count = items.size();

            for (int i = 0; i < count; ++i) {
                // Matches by identity, not equals.
                if ((MenuItem2) items.get(i) == checkedItem) {
                    this.checkedPosition = i;
                    return;
                }
            }
        }

        this.checkedPosition = -1;
    }

    public MenuItem2 getItem(int position) {
        ArrayList<MenuItem2> items;
        if (this.showHidden) {
            this.menu.refreshItems();
            items = this.menu.items;
        } else {
            items = this.menu.getVisibleItems();
        }

        // Example: with the checked item at 2, positions 0 and 1 map to items 0 and 1, and
        // position 2 maps to item 3.
        return items.get(this.checkedPosition >= 0 && position >= this.checkedPosition ? position + 1 : position);
    }

    public int getCount() {
        ArrayList<MenuItem2> items;
        if (this.showHidden) {
            this.menu.refreshItems();
            items = this.menu.items;
        } else {
            items = this.menu.getVisibleItems();
        }

        // One fewer row while an item is checked, since that item is hidden.
        return this.checkedPosition < 0 ? items.size() : items.size() - 1;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(this.itemLayout, parent, false);
        }

        int groupId = this.getItem(position).groupId;
        int categoryNumber = groupId;
        // Compares with the row above. Row 0 compares with itself, so it never gets a divider.
        if (position - 1 >= 0) {
            categoryNumber = this.getItem(position - 1).groupId;
        }

        ListMenuItemView itemView = (ListMenuItemView) convertView;
        itemView.setGroupDividerEnabled(this.menu.shouldShowDividers() && groupId != categoryNumber);
        ItemDataHolder itemData = (ItemDataHolder) convertView;
        if (this.forceShowIcon) {
            itemView.setForceShowIcon(true);
        }

        itemData.setItemData(this.getItem(position));
        return convertView;
    }

    public void notifyDataSetChanged() {
        // The checked position is recomputed first, so the count and item mapping agree when views
        // refresh.
        this.updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}
