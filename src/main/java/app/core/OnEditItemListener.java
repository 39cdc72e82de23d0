package app.core;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

/** Told when the edit button of a browse item is tapped. */
public interface OnEditItemListener {
    void onEditItem(lib3c_browse_edit_item item);
}
