package app.core;

import java.util.List;

/** Dropped-event counts of one log source. */
public final class SourceDrops {
    public static final int defaultCount = 0;
    public final String logSource;
    public final List drops;

    public SourceDrops(String logSource, List drops) {
        this.logSource = logSource;
        this.drops = drops;
    }
}
