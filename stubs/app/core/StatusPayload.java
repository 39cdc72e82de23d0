// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class StatusPayload {
    public static MessageBuilder2 newBuilder() { return null; }
    public static void setAction(StatusPayload p0, BillingActionType p1) { }
    public static void setStatus(StatusPayload p0, int p1) { }
}
