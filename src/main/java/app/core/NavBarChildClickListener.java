package app.core;

import android.view.View;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drawer_layout;

/**
 * Clicks on a navigation item: opens its screen without animation and closes the drawer.
 */
public final class NavBarChildClickListener implements ExpandableListView.OnChildClickListener {
    public final WeakReference activityRef;
    public final ExpandableListView listView;
    public final lib3c_drawer_layout drawerLayout;

    public NavBarChildClickListener(WeakReference activityRef, ExpandableListView listView, lib3c_drawer_layout drawerLayout) {
        this.activityRef = activityRef;
        this.listView = listView;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        BaseActivity2 activity = (BaseActivity2) activityRef.get();
        NavBarItem item = (NavBarItem) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (activity == null || item == null) {
            return false;
        }
        ActivityNavigator.launch(activity, ViewUtils.findShortcut(item.id), true);
        activity.overridePendingTransition(0, 0);
        NavigationBarAdapter.savePosition(activity);
        drawerLayout.closeDrawer(listView);
        return true;
    }
}
