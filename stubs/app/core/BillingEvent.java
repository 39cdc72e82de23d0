// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class BillingEvent {
    public Object code;
    public Object message;
    public Object subCode;
}
