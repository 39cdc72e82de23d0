// Stands in for the Google Mobile Ads SDK internal class zi3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class zi3 {
    public zi3(Object... args) {
    }
    public static <T> T a(Object... args) {
        return null;
    }
}
