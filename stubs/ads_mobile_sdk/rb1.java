// Stands in for the Google Mobile Ads SDK internal class rb1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class rb1 {
    public rb1(Object... args) {
    }
    public static byte[] a;
}
