// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class LogPayload {
    public static PayloadBuilder newBuilder() { return null; }
    public static void setAction(LogPayload p0, BillingActionType p1) { }
    public static void setCategory(LogPayload p0, int p1) { }
}
