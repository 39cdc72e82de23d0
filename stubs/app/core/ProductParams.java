// Stands in for Play Billing's BillingFlowParams.ProductDetailsParams (billing service, not served): plain.
package app.core;

public class ProductParams {
    public StoreProduct product;
    public ProductParams(ProductParamsBuilder p0) {
    }
}
