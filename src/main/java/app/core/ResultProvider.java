/*
 * Fetches one page of results from a PagedSource using a fixed first row and maximum count, and
 * get turns compute's IOException into an unchecked SourceException.
 */
package app.core;

import java.io.IOException;

public class ResultProvider implements DataSource, SizedSource {
    public final int _firstRow;
    public final int _maxResults;
    public final PagedSource _source;

    public ResultProvider(int firstRow, int maxResults, PagedSource source) {
        this._firstRow = firstRow;
        this._maxResults = maxResults;
        this._source = source;
    }

    public final SourceResult get() {
        try {
            return compute();
        } catch (IOException e) {
            // Only the message is carried over; the original IOException is not attached as a
            // cause.
            throw new SourceException(e.getMessage(), 0);
        }
    }

    @Override
    public SourceResult compute() throws IOException {
        return this._source.fetch(this._firstRow, this._maxResults);
    }
}
