package app.core;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import ccc71.am.R;

import java.lang.ref.WeakReference;

/**
 * Context menu of the navigation drawer: hide the pressed item, show all items, or hide the whole
 * bar. The activity handles the choice in onContextItemSelected.
 */
public final class NavBarContextMenuListener implements View.OnCreateContextMenuListener {
    public final WeakReference activityRef;

    public NavBarContextMenuListener(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Object activity = activityRef.get();
        if (!(activity instanceof AppBaseActivity) || !(menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo)) {
            return;
        }
        View target = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).targetView;
        if (target != null && target.getTag() instanceof NavBarItem) {
            ((AppBaseActivity) activity).selectedItem = (NavBarItem) target.getTag();
            menu.add(0, R.id.menu_hide_item, 0, R.string.menu_hide_item);
        }
        menu.add(0, R.id.menu_show_all_items, 0, R.string.menu_show_all_items);
        menu.add(0, R.id.menu_hide_all_item, 0, R.string.menu_hide_all_item);
    }
}
