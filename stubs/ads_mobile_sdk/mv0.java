// Stands in for the Google Mobile Ads SDK internal class mv0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class mv0 {
    public mv0(Object... args) {
    }
    public au0 a;
}
