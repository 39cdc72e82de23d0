package app.core;

import org.json.JSONObject;

/** Receives the method and data of a message a page script posted. */
public interface JsMessageHandler {
    void handleMessage(String method, JSONObject data);
}
