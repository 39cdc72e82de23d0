// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import android.content.Context;

/** An attestation mechanism of the SDK's measurement library. */
public final class lm0 {
    public final Context a;

    public lm0(Context a) {
        this.a = a;
    }
}
