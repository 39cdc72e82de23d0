// Stands in for the Google Mobile Ads SDK internal class of3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class of3 {
    public of3(Object... args) {
    }
}
