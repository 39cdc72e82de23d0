// Stands in for the Play Billing library's internal DiagnosticEvent log message (billing logging, not served): plain.
package app.core;

public final class DiagnosticEvent {
}
