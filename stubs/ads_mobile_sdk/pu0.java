// Stands in for the Google Mobile Ads SDK internal class pu0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class pu0 {
    public pu0(Object... args) {
    }
}
