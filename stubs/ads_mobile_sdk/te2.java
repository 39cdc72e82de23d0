// Stands in for the Google Mobile Ads SDK internal class te2 (obfuscated, not served): plain.
package ads_mobile_sdk;

/** A lite message: a bit field of present fields and the field values. */
public class te2 {
    public int bitField;
    public boolean enabled;
    public int severity;
    public int count;
    public long timestamp;

    public static int b(te2 message) {
        return message.bitField;
    }
    public static void c(te2 message, int bits) {
        message.bitField = bits;
    }
    public static void d(te2 message, boolean enabled) {
        message.enabled = enabled;
    }
    public static void f(te2 message, int severity) {
        message.severity = severity;
    }
    public static void m(te2 message, int count) {
        message.count = count;
    }
    public static void o(te2 message, long timestamp) {
        message.timestamp = timestamp;
    }
}
