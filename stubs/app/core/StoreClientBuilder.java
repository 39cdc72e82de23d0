// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

import android.content.Context;

public class StoreClientBuilder {
    public Object config;
    public Object listener;
    public StoreClientBuilder(Context p0) {
    }
    public void build() { }
}
