// Stands in for the Google Mobile Ads SDK internal class vn3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class vn3 {
    public vn3(Object... args) {
    }
    public static <T> T a(Object... args) {
        return null;
    }
}
