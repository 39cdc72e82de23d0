// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import com.google.gson.JsonObject;

/** A named info object. */
public final class x23 {
    public x23(JsonObject info, String name) {
    }
}
