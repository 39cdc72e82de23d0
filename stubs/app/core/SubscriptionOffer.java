// Stands in for Play Billing's ProductDetails offer details (billing service, not served): plain.
package app.core;

public class SubscriptionOffer {
    public String offerToken;
}
