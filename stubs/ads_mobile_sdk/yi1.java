// Stands in for the Google Mobile Ads SDK internal class yi1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class yi1 {
    public yi1(Object... args) {
    }
}
