// Stands in for the Google Mobile Ads SDK internal class l61 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class l61 {
    public l61(Object... args) {
    }
}
