package app.core;

/**
 * Listener of the favorites and networks menus that LoadTask shows.
 */
public interface ItemPickListener {
    /** item: the picked favourite's path, or the picked network's ConnectionProfile. */
    void onItemPicked(Object item);
}
