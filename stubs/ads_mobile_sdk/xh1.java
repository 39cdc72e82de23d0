// Stands in for the Google Mobile Ads SDK internal class xh1 (obfuscated, not served): plain, shows nothing.
package ads_mobile_sdk;

import android.app.Activity;

public class xh1 {
    public xh1(Object... args) {
    }
    public xh1 b;
    public void a(Activity activity) {
    }
}
