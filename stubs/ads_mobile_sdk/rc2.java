// Stands in for the Google Mobile Ads SDK internal class rc2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class rc2 {
    public rc2(Object... args) {
    }
    public static <T> T b(Object... args) {
        return null;
    }
    public static <T> T f(Object... args) {
        return null;
    }
}
