// Stands in for the Google Mobile Ads SDK internal class x52 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class x52 {
    public x52(Object... args) {
    }
    public ci3 f;
}
