package app.core;

import java.util.Map;
import java.util.logging.Logger;

/** Stores events and schedules their upload. */
public final class EventPersister {
    public static final Logger LOGGER = Logger.getLogger(EventPersister.class.getName());

    public final EventStore store;
    public final TransportWorker scheduler;
    /** The upload back-ends by their name (an event destination's backendName). */
    public final Map<String, TransportBackend> backendRegistry;
    /** Runs storing and scheduling as one transaction of the store. */
    public final TaskScheduler guard;

    public EventPersister(EventStore store, TransportWorker scheduler, Map<String, TransportBackend> backendRegistry) {
        this.store = store;
        this.scheduler = scheduler;
        this.backendRegistry = backendRegistry;
        this.guard = store;
    }
}
