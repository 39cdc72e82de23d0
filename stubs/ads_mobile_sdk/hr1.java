// Stands in for the Google Mobile Ads SDK internal class hr1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class hr1 {
    public hr1(Object... args) {
    }
}
