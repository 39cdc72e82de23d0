package app.core;

import androidx.appcompat.widget.SearchView;

/**
 * Close listener of the app's search views.
 */
public interface CloseListener extends SearchView.OnCloseListener {
}
