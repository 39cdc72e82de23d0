// Stands in for the Google Mobile Ads SDK internal class bb0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class bb0 {
    public bb0(Object... args) {
    }
}
