// Stands in for Play Billing's BillingFlowParams (billing service, not served): plain.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFlowParams {
    public ArrayList extraItems;
    public boolean hasPackageName;
    public List productDetails;
    public Object updateParams;
}
