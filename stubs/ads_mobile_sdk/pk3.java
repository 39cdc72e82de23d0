// Stands in for the Google Mobile Ads SDK internal class pk3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class pk3 extends et0 {
    public static int Y;
}
