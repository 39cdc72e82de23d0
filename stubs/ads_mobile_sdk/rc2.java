// Stands in for the Google Mobile Ads SDK internal class rc2 (obfuscated, not served): plain.
package ads_mobile_sdk;

/** A lite message: a bit field of present fields and the field values. */
public class rc2 {
    public int bitField;
    public int underAgeOfConsentTag;

    public static int b(rc2 message) {
        return message.bitField;
    }
    public static void c(rc2 message, int bits) {
        message.bitField = bits;
    }
    public static void f(rc2 message, int tag) {
        message.underAgeOfConsentTag = tag;
    }
}
