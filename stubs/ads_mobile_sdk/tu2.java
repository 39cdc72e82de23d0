// Stands in for the Google Mobile Ads SDK internal class tu2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class tu2 {
    public tu2(Object... args) {
    }
    public String d;
}
