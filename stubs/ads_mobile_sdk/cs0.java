// Stands in for the Google Mobile Ads SDK internal class cs0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class cs0 {
    public cs0(Object... args) {
    }
    public static jy0 G;
}
