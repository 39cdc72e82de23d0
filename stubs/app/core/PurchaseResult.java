// Stands in for Play Billing's BillingResult (response code of a billing call); the billing service is not rebuilt.
package app.core;

public class PurchaseResult {
    public final int responseCode;

    public PurchaseResult(int responseCode) {
        this.responseCode = responseCode;
    }
}
