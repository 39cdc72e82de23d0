// Stands in for the Google Mobile Ads SDK internal class jr0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class jr0 {
    public jr0(Object... args) {
    }
    public static int B;
}
