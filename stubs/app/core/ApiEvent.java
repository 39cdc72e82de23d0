// Stands in for the Play Billing library's internal API-event log message (billing logging, not served): plain.
package app.core;

public final class ApiEvent {
    public EventDetails details = new EventDetails();

    public static void setDetails(ApiEvent event, EventDetails details) {
        event.details = details;
    }

    public EventDetails getDetails() {
        return details;
    }

    public Object toBuilder() {
        ApiEvent copy = new ApiEvent();
        copy.details = details;
        return new ApiEventBuilder(copy);
    }
}
