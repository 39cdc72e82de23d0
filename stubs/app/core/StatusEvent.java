// Stands in for the Play Billing library's internal StatusEvent log message (billing logging, not served): plain.
package app.core;

public final class StatusEvent {
}
