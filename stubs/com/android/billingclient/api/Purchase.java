// Stands in for Play Billing's com.android.billingclient.api.Purchase (billing host service; holds nothing, so nothing is paid).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    public List<String> getProducts() {
        return new ArrayList<>();
    }

    public String getOriginalJson() {
        return "{}";
    }
}
