// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** JSON reading helpers. */
public final class d62 {
    private d62() {
    }

    /** The value itself when it is a JSON object, else null. */
    public static JsonObject a(JsonElement value) {
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /** The string under key, or def when the key is absent or null. */
    public static String a(JsonObject config, String key, String def) {
        JsonElement value = config.get(key);
        return value == null || value.isJsonNull() ? def : value.getAsString();
    }
}
