// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class ProductParamsBuilder {
    public Object offerToken;
    public Object product;
    public ProductParamsBuilder(int p0, boolean p1) {
    }
}
