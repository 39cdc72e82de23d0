// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class PurchaseFlowParams {
    public Object extraItems;
    public Object hasPackageName;
    public Object productDetails;
    public Object updateParams;
}
