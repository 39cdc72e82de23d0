// Stands in for the Google Mobile Ads SDK internal class tx0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class tx0 {
    public tx0(Object... args) {
    }
    public static <T> T b(Object... args) {
        return null;
    }
    public static <T> T getUrl(Object... args) {
        return null;
    }
    public static <T> T setVisibility(Object... args) {
        return null;
    }
    public static Object p;
    public Object t;
}
