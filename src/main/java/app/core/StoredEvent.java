package app.core;

import java.util.HashMap;
import java.util.Map;

/** One event as handed to the event store. */
public final class StoredEvent {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    public StoredEvent(String transportName, Integer code, EncodedPayload payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        public String transportName;
        public Integer code;
        public EncodedPayload payload;
        public long eventMillis;
        public long uptimeMillis;
        public Map<String, String> metadata;

        public Builder() {
        }

        Builder(StoredEvent source) {
            this.transportName = source.transportName;
            this.code = source.code;
            this.payload = source.payload;
            this.eventMillis = source.eventMillis;
            this.uptimeMillis = source.uptimeMillis;
            this.metadata = new HashMap<>(source.metadata);
        }

        public Builder addMetadata(String key, String value) {
            metadata.put(key, value);
            return this;
        }

        public StoredEvent build() {
            return new StoredEvent(transportName, code, payload, eventMillis, uptimeMillis, metadata);
        }
    }
}
