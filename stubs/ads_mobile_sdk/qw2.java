// Stands in for the Google Mobile Ads SDK internal class qw2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class qw2 {
    public qw2(Object... args) {
    }
    public static Object BANNER;
    public static qw2 INTERSTITIAL;
}
