package app.core;

/** An event read back from the store, with its row id and destination. */
public final class PersistedEvent {
    public final long id;
    public final EventDestination context;
    public final StoredEvent event;

    public PersistedEvent(long id, EventDestination context, StoredEvent event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
