// Stands in for the Google Mobile Ads SDK internal class v80 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class v80 {
    public v80(Object... args) {
    }
}
