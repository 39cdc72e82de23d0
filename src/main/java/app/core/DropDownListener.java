package app.core;

import lib3c.ui.widgets.lib3c_drop_down;

/** Told which entry of a drop-down was picked. */
public interface DropDownListener {
    void onItemSelected(lib3c_drop_down dropDown, int position);
}
