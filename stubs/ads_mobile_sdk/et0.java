// Stands in for the Google Mobile Ads SDK internal class et0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class et0 {
    public et0(Object... args) {
    }
    public <T> T a(Object... args) {
        return null;
    }
    public static <T> T a$1(Object... args) {
        return null;
    }
}
