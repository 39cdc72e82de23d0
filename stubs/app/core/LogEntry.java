// Stands in for the Play Billing library's internal log-entry message (billing logging, not served): plain.
package app.core;

public final class LogEntry {
    public SettingsMessage2 settings;
    public Object event;

    public static LogEntryBuilder newBuilder() {
        return new LogEntryBuilder();
    }

    public static void setApiEvent(LogEntry entry, ApiEvent event) {
        entry.event = event;
    }

    public static void setUsageEvent(LogEntry entry, UsageEvent event) {
        entry.event = event;
    }

    public static void setStatusEvent(LogEntry entry, StatusEvent event) {
        entry.event = event;
    }

    public static void setDiagnosticEvent(LogEntry entry, DiagnosticEvent event) {
        entry.event = event;
    }

    public static void setConnectionEvent(LogEntry entry, ConnectionEvent event) {
        entry.event = event;
    }
}
