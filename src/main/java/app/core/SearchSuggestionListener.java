package app.core;

/**
 * Receives the clicks and selections of a search view's suggestion list, by position.
 */
public interface SearchSuggestionListener {
    void onSuggestionClick(int position);

    void onSuggestionSelect(int position);
}
