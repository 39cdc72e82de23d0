// Stands in for the Google Mobile Ads SDK internal class kz2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class kz2 {
    public kz2(Object... args) {
    }
    public static <T> T a(Object... args) {
        return null;
    }
}
