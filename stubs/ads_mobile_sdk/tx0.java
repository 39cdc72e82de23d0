// Stands in for the Google Mobile Ads SDK internal class tx0 (obfuscated, not served): plain.
package ads_mobile_sdk;

import android.content.Context;
import android.webkit.WebView;

/** The SDK's ad web view. */
public class tx0 extends WebView {
    private final iy0 settings = new iy0();
    public Object p;
    public Object t;

    public tx0(Context context) {
        super(context);
    }

    public iy0 b() {
        return settings;
    }
}
