// Stands in for the Google Mobile Ads SDK internal class hb1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class hb1 {
    public hb1(Object... args) {
    }
    public static <T> T a(Object... args) {
        return null;
    }
}
