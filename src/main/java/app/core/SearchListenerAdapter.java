package app.core;

import androidx.appcompat.widget.SearchView;

import lib3c.ui.widgets.lib3c_search_view;

/**
 * Forwards the events of one search view (the filter view or the search view of a fragment) to
 * the fragment. The fragment's own checks decide what the text does.
 */
public final class SearchListenerAdapter implements QueryListener, SearchView.OnQueryTextListener, CloseListener, SuggestionListener {
    public final AppFragment fragment;
    public final boolean filter;
    public lib3c_search_view searchView;

    public SearchListenerAdapter(AppFragment fragment, boolean filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submitted filter only closes the keyboard; the text was applied while typing.
        if (filter && searchView != null) {
            searchView.clearFocus();
        }
        return fragment.onQueryTextSubmit(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (searchView != null) fragment.onQueryTextChange(newText);
        return true;
    }

    @Override
    public boolean onClose() {
        fragment.onSearchClosed();
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        fragment.onSuggestionSelect(position);
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        fragment.onSuggestionClick(position);
        return true;
    }
}
