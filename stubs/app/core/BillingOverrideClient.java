// Stands in for the Play Billing library's internal billing-override client (billing, not served): plain.
package app.core;

public final class BillingOverrideClient {
    public void logBillingResult(int reason, int operation, PurchaseResult result) {
    }
}
