// Stands in for the Google Mobile Ads SDK internal class g0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class g0 {
    public g0(Object... args) {
    }
    public static <T> T a$1(Object... args) {
        return null;
    }
}
