// Stands in for the Play Billing library's internal event-logger interface (billing, not served): plain.
package app.core;

public interface EventLogger {
}
