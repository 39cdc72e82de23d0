package app.core;

/**
 * Receives the text typed into a search view.
 */
public interface SearchQueryListener {
    boolean onQueryTextSubmit(String query);

    void onQueryTextChange(String newText);
}
