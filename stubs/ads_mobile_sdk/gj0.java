// Stands in for the Google Mobile Ads SDK internal class gj0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class gj0 {
    public gj0(Object... args) {
    }
    public static <T> T get(Object... args) {
        return null;
    }
}
