// Stands in for the Play Billing library's internal log transport (billing logging, not served): plain, sends nothing.
package app.core;

public final class BillingTransport {
    public LogTransport factory;
    public boolean disabled;

    public void send(LogEntry entry) {
    }
}
