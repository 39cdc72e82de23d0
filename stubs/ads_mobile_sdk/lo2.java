// Stands in for the Google Mobile Ads SDK internal class lo2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class lo2 {
    public lo2(Object... args) {
    }
}
