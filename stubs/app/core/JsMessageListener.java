// Stands in for the JavaScript message listener of the Open Measurement (OMID) SDK inside the Google Mobile Ads SDK.
package app.core;

import org.json.JSONObject;

public interface JsMessageListener {
    String listenerName();

    void onMessage(String command, JSONObject data);
}
