// Stands in for the Google Mobile Ads SDK internal class l61 (obfuscated, not served): plain.
package ads_mobile_sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The SDK's AdChoices icon view. */
public class l61 extends ImageView {
    public l61(Context context, md1 spec, ViewGroup.LayoutParams params) {
        super(context);
        setLayoutParams(params);
    }
}
