// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class TestingBillingClient {
    public Object overrideService;
    public Object overrideState;
    public void onStateChanged(int p0) { }
}
