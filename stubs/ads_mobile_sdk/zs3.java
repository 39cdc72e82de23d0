// Stands in for the Google Mobile Ads SDK internal class zs3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class zs3 {
    public zs3(Object... args) {
    }
}
