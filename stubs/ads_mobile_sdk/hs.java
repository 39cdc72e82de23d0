// Stands in for the Google Mobile Ads SDK internal class hs (obfuscated, not served): plain.
package ads_mobile_sdk;

public class hs {
    public hs(Object... args) {
    }
}
