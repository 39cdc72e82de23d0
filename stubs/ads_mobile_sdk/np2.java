// Stands in for the Google Mobile Ads SDK internal class np2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class np2 {
    public np2(Object... args) {
    }
}
