// Stands in for the Google Mobile Ads SDK internal class od1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class od1 {
    public od1(Object... args) {
    }
    public static <T> T l(Object... args) {
        return null;
    }
}
