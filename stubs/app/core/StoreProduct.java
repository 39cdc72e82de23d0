// Stands in for Play Billing's ProductDetails (billing service, not served): plain.
package app.core;

import java.util.List;

import org.json.JSONObject;

public class StoreProduct {
    public JSONObject json;
    public List subscriptionOffers;
    public SubscriptionOffer oneTimeOffer() { return null; }
}
