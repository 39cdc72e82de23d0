// Stands in for the Google Mobile Ads SDK internal class z2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class z2 {
    public z2(Object... args) {
    }
}
