// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

import android.app.Activity;

public class StoreClient {
    public void acknowledge(ProductBuilder p0, XChaCha20Poly1305Handler p1) { }
    public void consume(Logger2 p0, XChaCha20Poly1305Handler p1) { }
    public void endConnection() { }
    public void isReady() { }
    public void launchFlow(Activity p0, PurchaseFlowParams p1) { }
    public void queryProducts(ProductBuilder p0, DispatchTask p1) { }
    public void startConnection(MultiDispatcher p0) { }
}
