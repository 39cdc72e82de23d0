package app.core;

/**
 * A tab whose list follows the search text.
 */
public interface FilterableTab {
    void searchApps(String text);
}
