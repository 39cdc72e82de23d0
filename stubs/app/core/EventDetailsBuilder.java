// Stands in for the Play Billing library's internal event-details builder (billing logging, not served): plain.
package app.core;

public final class EventDetailsBuilder {
    public Object instance;

    public EventDetailsBuilder(EventDetails instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
    }

    public Object build() {
        return instance;
    }
}
