/*
 * Read-only view of a listing screen: items, selection, sort, filters, loading flags, view mode.
 */
package app.core;

import java.util.List;

public interface ListingState extends UiState {
    List getItems();

    SelectionState getSelection();

    SortOrder getSortOrder();

    List getFilters();

    boolean isLoading();

    boolean isRefreshing();

    ViewMode getViewMode();

    boolean isEmpty();
}
