// Stands in for Play Billing's BillingClient (billing service, not served): plain, never connected, so nothing is paid.
package app.core;

import android.app.Activity;

public class StoreClient {
    public void acknowledge(ProductBuilder p0, XChaCha20Poly1305Handler p1) { }
    public void consume(Logger2 p0, XChaCha20Poly1305Handler p1) { }
    public void endConnection() { }
    public boolean isReady() { return false; }
    public void launchFlow(Activity p0, PurchaseFlowParams p1) { }
    public void queryProducts(ProductBuilder p0, DispatchTask p1) { }
    public void startConnection(MultiDispatcher p0) { }
}
