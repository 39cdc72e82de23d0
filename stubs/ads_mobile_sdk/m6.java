// Stands in for the Google Mobile Ads SDK internal class m6 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class m6 {
    public m6(Object... args) {
    }
}
