// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

public class StatusPayload {
    public static MessageBuilder2 newBuilder() { return null; }
    public static void setAction(StatusPayload p0, BillingActionType p1) { }
    public static void setStatus(StatusPayload p0, int p1) { }
}
