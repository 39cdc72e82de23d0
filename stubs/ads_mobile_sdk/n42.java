// Stands in for the Google Mobile Ads SDK internal class n42 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class n42 {
    public n42(Object... args) {
    }
    public static <T> T a(Object... args) {
        return null;
    }
}
