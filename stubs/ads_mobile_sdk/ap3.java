// Stands in for the Google Mobile Ads SDK internal class ap3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ap3 {
    public ap3(Object... args) {
    }
}
