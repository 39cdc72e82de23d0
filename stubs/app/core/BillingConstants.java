// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class BillingConstants {
    public static int LOG_FLAGS;
}
