// Stands in for the Play Billing library's internal table of billing results (billing, not served): plain.
package app.core;

public final class BillingResults {
    public static final PurchaseResult serviceError = new PurchaseResult(-1);
}
