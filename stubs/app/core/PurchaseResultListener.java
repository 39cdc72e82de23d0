// Stands in for Play Billing's BillingClientStateListener (setup finished).
package app.core;

public interface PurchaseResultListener {
    void onInstallResult(PurchaseResult result);
}
