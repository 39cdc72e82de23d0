// Stands in for the Google Mobile Ads SDK internal class iw1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class iw1 {
    public iw1(Object... args) {
    }
    public <T> T a(Object... args) {
        return null;
    }
    public Object b;
    public it1 c;
    public yu d;
    public te1 e;
    public app.core.SignalBundle h;
    public static android.widget.ImageView.ScaleType i;
}
