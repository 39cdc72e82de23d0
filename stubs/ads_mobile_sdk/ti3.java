// Stands in for the Google Mobile Ads SDK internal class ti3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ti3 {
    public ti3(Object... args) {
    }
    public static app.core.CoroutineKey b;
}
