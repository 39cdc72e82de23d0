package app.core;

/** Schedules an upload of the events stored for a destination. */
public interface TransportWorker {
    void schedule(EventDestination destination, int attempt, boolean force);
}
