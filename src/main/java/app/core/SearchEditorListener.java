/*
 * Editor-action listener that resubmits a SearchView's current text whenever the keyboard action
 * fires.
 */
package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        // Passing true as submit makes SearchView submit the query to its listener; returning true
        // marks the editor action handled.
        this.searchView.setQuery(this.searchView.getQuery(), true);
        return true;
    }
}
