// Stands in for the Play Billing library's internal event-details log message (billing logging, not served): plain.
package app.core;

public final class EventDetails {
    public boolean flag;

    public static void setFlag(EventDetails details, boolean flag) {
        details.flag = flag;
    }

    public Object toBuilder() {
        EventDetails copy = new EventDetails();
        copy.flag = flag;
        return new EventDetailsBuilder(copy);
    }
}
