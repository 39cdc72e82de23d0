// Stands in for the Google Mobile Ads SDK internal class j01 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class j01 {
    public j01(Object... args) {
    }
    public static android.content.Context a;
}
