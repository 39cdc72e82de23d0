// Stands in for the Google Mobile Ads SDK internal class xt3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class xt3 {
    public xt3(Object... args) {
    }
    public static <T> T a(Object... args) {
        return null;
    }
}
