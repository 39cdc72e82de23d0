package app.core;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

/** Told when the delete button of a browse item is tapped. */
public interface OnDeleteItemListener {
    void onDeleteItem(lib3c_browse_edit_item item);
}
