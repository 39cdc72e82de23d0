// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public abstract class EventProto extends GeneratedMessage3 {
    public static MessageBuilder2 newBuilder() { return null; }
    public static void setCode(EventProto p0, int p1) { }
    public static void setEventType(EventProto p0, int p1) { }
    public static void setException(EventProto p0, String p1) { }
    public static void setMessage(EventProto p0, String p1) { }
    public static void setSubCode(EventProto p0, int p1) { }
}
