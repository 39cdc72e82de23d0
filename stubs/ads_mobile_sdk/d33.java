// Stands in for the Google Mobile Ads SDK internal class d33 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class d33 {
    public d33(Object... args) {
    }
}
