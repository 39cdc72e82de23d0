// Stands in for the Google Mobile Ads SDK internal class i82 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class i82 {
    public i82(Object... args) {
    }
    public static x52 f;
}
