package app.core;

import java.util.List;

/**
 * One page of results: the rows from the requested first row on, at most the requested count.
 */
public final class SourceResult {
    public final List rows;

    public SourceResult(List rows) {
        this.rows = rows;
    }
}
