// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class ConnectionCallback {
    public void onResult(boolean p0) { }
}
