// Stands in for the Google Mobile Ads SDK internal class ji (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ji {
    public ji(Object... args) {
    }
    public static android.content.Context a;
}
