package app.core;

import java.util.List;

/** One page of files/list_folder: its entries, the cursor of the next page and whether there is one. */
public final class FolderListing {
    public final List<FolderMetadata> entries;
    public final String cursor;
    public final boolean hasMore;

    public FolderListing(List<FolderMetadata> entries, String cursor, boolean hasMore) {
        this.entries = entries;
        this.cursor = cursor;
        this.hasMore = hasMore;
    }
}
