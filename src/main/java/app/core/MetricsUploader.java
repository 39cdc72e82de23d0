package app.core;

public final class MetricsUploader {
    public final EventStore eventStore;

    public MetricsUploader(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
