package app.core;

/** Where stored events go: a backend, a priority and optional extras. */
public final class EventDestination {
    public final String backendName;
    public final Priority priority;
    public final byte[] extras;

    public EventDestination(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public String backendName;
        public Priority priority;
        public byte[] extras;

        public void setBackendName(String backendName) {
            if (backendName == null) {
                throw new NullPointerException("Null backendName");
            }
            this.backendName = backendName;
        }

        public EventDestination build() {
            if (backendName == null || priority == null) {
                throw new IllegalStateException("Missing required properties: " + (backendName == null ? "backendName " : "") + (priority == null ? "priority" : ""));
            }
            return new EventDestination(backendName, priority, extras);
        }
    }
}
