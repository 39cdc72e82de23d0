// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class ProductParams {
    public static Object product;
    public ProductParams(ProductParamsBuilder p0) {
    }
}
