// Stands in for the Google Mobile Ads SDK internal class kn3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class kn3 {
    public kn3(Object... args) {
    }
}
