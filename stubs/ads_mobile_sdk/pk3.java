// Stands in for the Google Mobile Ads SDK internal class pk3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class pk3 {
    public pk3(Object... args) {
    }
    public static int Y;
}
