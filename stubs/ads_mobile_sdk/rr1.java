// Stands in for the Google Mobile Ads SDK internal class rr1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class rr1 {
    public rr1(Object... args) {
    }
    public static <T> T a(Object... args) {
        return null;
    }
}
