// Stands in for the Google Mobile Ads SDK internal class cw1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class cw1 {
    public cw1(Object... args) {
    }
    public static cw1 a;
}
