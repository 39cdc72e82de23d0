// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class TestingBillingClient {
    public Object overrideService;
    public Object overrideState;
    public void onStateChanged(int p0) { }
}
