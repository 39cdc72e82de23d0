// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public abstract class LogPayload extends GeneratedMessage3 {
    public static PayloadBuilder newBuilder() { return null; }
    public static void setAction(LogPayload p0, BillingActionType p1) { }
    public static void setCategory(LogPayload p0, int p1) { }
}
