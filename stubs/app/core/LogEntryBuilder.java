// Stands in for the Play Billing library's internal log-entry builder (billing logging, not served): plain.
package app.core;

public final class LogEntryBuilder {
    public Object instance = new LogEntry();

    public void setSettings(SettingsMessage2 settings) {
        ((LogEntry) instance).settings = settings;
    }

    public void copyOnWrite() {
    }

    public Object build() {
        return instance;
    }
}
