// Stands in for the Google Mobile Ads SDK internal class e71 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class e71 {
    public e71(Object... args) {
    }
}
