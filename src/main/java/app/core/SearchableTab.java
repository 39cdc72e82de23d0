package app.core;

/**
 * A tab whose list is reloaded when the filter text of its search view changes.
 */
public interface SearchableTab {
    void refreshList();
}
