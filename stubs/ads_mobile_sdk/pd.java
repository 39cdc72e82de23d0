// Stands in for the Google Mobile Ads SDK internal class pd (obfuscated, not served): plain.
package ads_mobile_sdk;

/** A lite message: a bit field of present fields and the field values. */
public class pd {
    public int bitField;
    public long timestamp;

    public static int b(pd message) {
        return message.bitField;
    }
    public static void r(pd message, int bits) {
        message.bitField = bits;
    }
    public static void N(pd message, long timestamp) {
        message.timestamp = timestamp;
    }
}
