// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class BillingEvent {
    public int code;
    public String message;
    public int subCode;
}
