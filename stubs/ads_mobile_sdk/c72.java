// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class c72 {
    private c72() {
    }

    /** The object's top-level keys and values as a mutable map. */
    public static Map<String, Object> a(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.opt(key));
        }
        return map;
    }
}
