package app.core;

/** Listens to the check box of a browse item (lib3c_browse_edit_item keeps none yet). */
public interface OnCheckListener {
}
