// Stands in for the Google Mobile Ads SDK internal class wf1 (obfuscated, not served): plain.
package ads_mobile_sdk;

import android.graphics.drawable.Drawable;

public class wf1 {
    public Drawable a;
}
