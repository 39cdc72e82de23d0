package app.core;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;

import ccc71.am.R;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drawer_layout;

/**
 * Ties the navigation drawer to the action bar's home button, and keeps the list position when
 * the drawer closes.
 */
public final class NavBarDrawerListener extends ActionBarDrawerToggle {
    public final lib3c_drawer_layout drawerLayout;
    public final ExpandableListView listView;
    public final WeakReference activityRef;

    public NavBarDrawerListener(BaseActivity2 activity, lib3c_drawer_layout drawerLayout, ExpandableListView listView, WeakReference activityRef) {
        super(activity, drawerLayout, R.string.text_drawer_open, R.string.text_drawer_close);
        this.drawerLayout = drawerLayout;
        this.listView = listView;
        this.activityRef = activityRef;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        NavigationBarAdapter.savePosition((BaseActivity2) activityRef.get());
    }
}
