package app.core;

import android.widget.ExpandableListView;
import android.view.View;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drawer_layout;

/**
 * Clicks on a navigation group: a group with an id opens its screen and closes the drawer; a
 * group without one (a plain header) expands or collapses.
 */
public final class NavBarGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final WeakReference activityRef;
    public final ExpandableListView listView;
    public final lib3c_drawer_layout drawerLayout;

    public NavBarGroupClickListener(WeakReference activityRef, ExpandableListView listView, lib3c_drawer_layout drawerLayout) {
        this.activityRef = activityRef;
        this.listView = listView;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        BaseActivity2 activity = (BaseActivity2) activityRef.get();
        NavBarItem item = (NavBarItem) parent.getExpandableListAdapter().getGroup(groupPosition);
        if (activity == null || item == null || item.id == -1) {
            return false;
        }
        ActivityNavigator.launch(activity, ViewUtils.findShortcut(item.id), true);
        NavigationBarAdapter.savePosition(activity);
        drawerLayout.closeDrawer(listView);
        return true;
    }
}
