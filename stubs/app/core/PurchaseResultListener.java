// Stands in for Play Billing's BillingClientStateListener (setup finished, service disconnected).
package app.core;

public interface PurchaseResultListener {
    void onInstallResult(PurchaseResult result);

    void clearState();
}
