// Stands in for Play Billing's BillingFlowParams.ProductDetailsParams.Builder (billing service, not served): plain.
package app.core;

public class ProductParamsBuilder {
    public String offerToken;
    public StoreProduct product;
    public ProductParamsBuilder(int p0, boolean p1) {
    }
}
