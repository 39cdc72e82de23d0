package app.core;

import java.util.List;

/**
 * The log events of one log source that were dropped before upload.
 */
public final class DroppedLogEvents {
    public final String logSource;
    public final List droppedEvents;

    public DroppedLogEvents(String logSource, List droppedEvents) {
        this.logSource = logSource;
        this.droppedEvents = droppedEvents;
    }
}
