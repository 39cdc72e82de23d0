// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class PurchaseFlowParams {
    public Object extraItems;
    public Object hasPackageName;
    public Object productDetails;
    public Object updateParams;
}
