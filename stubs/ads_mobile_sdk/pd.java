// Stands in for the Google Mobile Ads SDK internal class pd (obfuscated, not served): plain.
package ads_mobile_sdk;

public class pd {
    public pd(Object... args) {
    }
    public static <T> T N(Object... args) {
        return null;
    }
    public static <T> T b(Object... args) {
        return null;
    }
}
