// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import android.content.Context;

/** The SDK's holder of the application context; b is set when the SDK initialises. */
public final class ib1 {
    public static ib1 b;
    public Context a;
}
