// Stands in for the Google Mobile Ads SDK internal class ci3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ci3 {
    public ci3(Object... args) {
    }
    public <T> T a(Object... args) {
        return null;
    }
}
