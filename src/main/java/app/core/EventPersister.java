package app.core;

/** Stores events and schedules their upload. */
public final class EventPersister {
    public final EventStore store;
    public final TransportWorker scheduler;

    public EventPersister(EventStore store, TransportWorker scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
