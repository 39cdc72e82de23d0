/*
 * Returns the JSON object stored under a key, and inserts a new empty object there when the key is
 * absent or holds a value that is not an object, so callers always get a writable child.
 */
package org.chromium.net;

import app.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Various JSONObject-related utility methods.
 */
public abstract class b {
    public static JSONObject a(String key, JSONObject json) {
        JSONObject mock = json.optJSONObject(key);

        // Create a default one if it doesn't exist yet.
        if (mock == null) {
            mock = new JSONObject();
            try {
                // A failed insert is rethrown as an unchecked exception that names the key and
                // keeps the original cause.
                json.put(key, mock);
            } catch (JSONException e) {
                throw new IllegalArgumentException(StringUtils.concat("Failed adding a default object for key [",
                        key, "]"),
                        e);
            }
        }

        return mock;
    }
}
