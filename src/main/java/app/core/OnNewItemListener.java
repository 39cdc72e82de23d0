package app.core;

/** Told to start a new entry, blank (null) or copied from the one of that name. */
public interface OnNewItemListener {
    void onNewItem(String name);
}
