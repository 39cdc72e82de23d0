package app.core;

import java.io.IOException;

/**
 * Fetches one page of results: at most maxResults rows from firstRow on.
 */
public interface PagedSource {
    SourceResult fetch(int firstRow, int maxResults) throws IOException;
}
