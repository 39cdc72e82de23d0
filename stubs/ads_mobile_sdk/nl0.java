// Stands in for the Google Mobile Ads SDK internal class nl0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class nl0 {
    public nl0(Object... args) {
    }
}
