// Stands in for the Google Mobile Ads SDK internal class pe2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class pe2 {
    public pe2(Object... args) {
    }
    public static c6 b;
}
