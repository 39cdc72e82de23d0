// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public abstract class StatusPayload extends GeneratedMessage3 {
    public static MessageBuilder2 newBuilder() { return null; }
    public static void setAction(StatusPayload p0, BillingActionType p1) { }
    public static void setStatus(StatusPayload p0, int p1) { }
}
