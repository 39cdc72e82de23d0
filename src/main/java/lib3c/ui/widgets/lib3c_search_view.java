/*
 * Search view that offers past queries as suggestions, drawn from a SettingsDatabase that each
 * constructor opens. createSuggestions must run first to install a SearchSuggestionAdapter, and
 * after that updateSuggestions swaps in a fresh history cursor for new text. releaseResources,
 * also called from finalize, closes the cursors and the database and nulls the helper, so a second
 * call only handles the adapter.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

import app.core.SettingsDatabase;
import app.core.SearchSuggestionAdapter;

public class lib3c_search_view extends SearchView {

    public SettingsDatabase suggestionHelper;
    
    public lib3c_search_view(Context context) {
        super(context);
        suggestionHelper = new SettingsDatabase(getContext(), 5);
    }

    public lib3c_search_view(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        suggestionHelper = new SettingsDatabase(getContext(), 5);
    }

    public lib3c_search_view(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        suggestionHelper = new SettingsDatabase(getContext(), 5);
    }
    
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        releaseResources();
    }

    public final void updateSuggestions(String text) {
        // changeCursor on a CursorAdapter closes the cursor it replaces, so repeated updates do
        // not leave old cursors open.
        getSuggestionsAdapter().changeCursor(suggestionHelper.getSearchHistory(text));
    }

    public final void createSuggestions(String text) {
        setSuggestionsAdapter(new SearchSuggestionAdapter(
                getContext(), suggestionHelper.getSearchHistory(text), text));
    }
    
    public final void releaseResources() {
        // The cast requires the adapter to have been installed by createSuggestions.
        SearchSuggestionAdapter myAdapter = (SearchSuggestionAdapter) getSuggestionsAdapter();
        if (myAdapter != null) {
            Cursor current = null;
            // swapCursor hands back the old cursor without closing it, and swapping in null first
            // keeps the adapter from reading a cursor that is about to close.
            try {
                /*
                 * Make sure we do not try to cursor on it while we clear
                 */
                current = myAdapter.swapCursor(null);
            } catch (Throwable ignored) {
            }
            // The shown cursor may be the same object as the base cursor, and this check closes
            // that object only once.
            if (current != myAdapter.cursor && current != null)
                current.close();
            if (myAdapter.cursor != null)
                myAdapter.cursor.close();
        }
        if (suggestionHelper != null) {
            suggestionHelper.close();
            // Nulling the field makes repeated calls skip the database close.
            suggestionHelper = null;
        }
    }
}
