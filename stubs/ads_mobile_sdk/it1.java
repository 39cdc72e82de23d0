// Stands in for the Google Mobile Ads SDK internal class it1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class it1 {
    public it1(Object... args) {
    }
    public md1 h;
    public tx0 j;
    public android.view.View t;
    public app.core.AdChoicesPlacement u;
    public static Object v;
}
