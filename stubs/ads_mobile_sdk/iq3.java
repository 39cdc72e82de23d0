// Stands in for the Google Mobile Ads SDK internal class iq3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class iq3 {
    public iq3(Object... args) {
    }
    public static yu e;
}
