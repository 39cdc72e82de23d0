// Stands in for the Google Mobile Ads SDK internal class rm2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class rm2 {
    public rm2(Object... args) {
    }
    public static <T> T q(Object... args) {
        return null;
    }
}
