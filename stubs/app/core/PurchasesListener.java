// Stands in for Play Billing's purchases-updated listener (billing host service).
package app.core;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(PurchaseResult result, List<?> purchases);
}
