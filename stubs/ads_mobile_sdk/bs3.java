// Stands in for the Google Mobile Ads SDK internal class bs3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class bs3 {
    public bs3(Object... args) {
    }
    public static yu c_3;
}
