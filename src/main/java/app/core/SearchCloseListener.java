package app.core;

/**
 * Told when a search view is closed.
 */
public interface SearchCloseListener {
    void onSearchClosed();
}
