// Stands in for the Google Mobile Ads SDK internal class g1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class g1 {
    public g1(Object... args) {
    }
    public static <T> T c(Object... args) {
        return null;
    }
    public static <T> T s(Object... args) {
        return null;
    }
}
