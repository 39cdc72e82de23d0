// Stands in for the Google Mobile Ads SDK internal class rg0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class rg0 {
    public rg0(Object... args) {
    }
}
