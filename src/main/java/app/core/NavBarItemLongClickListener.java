package app.core;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a navigation item does not consume the press, so the list's context menu
 * (hide item, show all) opens for it.
 */
public final class NavBarItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
