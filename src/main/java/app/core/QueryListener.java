package app.core;

import androidx.appcompat.widget.SearchView;

/** Follows the text typed into a list's search box. */
public interface QueryListener extends SearchView.OnQueryTextListener {
}
