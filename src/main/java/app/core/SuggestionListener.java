package app.core;

import androidx.appcompat.widget.SearchView;

/**
 * Suggestion listener of the app's search views.
 */
public interface SuggestionListener extends SearchView.OnSuggestionListener {
}
