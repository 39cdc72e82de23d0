// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.text.Regex;

/** The SDK's device-id cache (g) and category pattern (i, set by the SDK). */
public final class rw0 {
    public static final AtomicReference<Object> g = new AtomicReference<>();
    public static Regex i;
    public static app.core.IndexedCallback f;
}
