// Stands in for the Google Mobile Ads SDK internal class tu0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class tu0 {
    public tu0(Object... args) {
    }
}
