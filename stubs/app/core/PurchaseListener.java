// Stands in for Play Billing's purchases/products response listener.
package app.core;

import java.util.List;

public interface PurchaseListener {
    void onResult(PurchaseResult result, List list);
}
