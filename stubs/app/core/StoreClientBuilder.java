// Stands in for Play Billing's BillingClient.Builder (billing service, not served): plain.
package app.core;

import android.content.Context;

public class StoreClientBuilder {
    public Object config;
    public Object listener;
    public StoreClientBuilder(Context p0) {
    }
    public StoreClient build() { return new StoreClient(); }
}
