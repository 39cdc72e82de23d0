// Stands in for the Google Mobile Ads SDK internal class ih0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ih0 {
    public ih0(Object... args) {
    }
    public static <T> T a(Object... args) {
        return null;
    }
}
