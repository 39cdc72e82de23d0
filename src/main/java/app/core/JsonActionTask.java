package app.core;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one storage action of a consent response: its body is parsed as JSON and offered to the
 * handlers in turn, until one of them handles it.
 */
public final class JsonActionTask implements Runnable {
    public final String action;
    public final String body;
    public final JsonExecutorHandler[] handlers;

    public JsonActionTask(String action, String body, JsonExecutorHandler[] handlers) {
        this.action = action;
        this.body = body;
        this.handlers = handlers;
    }

    @Override
    public void run() {
        JSONObject args;
        try {
            args = new JSONObject(body);
        } catch (JSONException e) {
            Log.d("UserMessagingPlatform", "Action[" + action + "]: failed to parse args: " + body);
            return;
        }
        for (JsonExecutorHandler handler : handlers) {
            if (handler.handleJson(action, args)) {
                return;
            }
        }
        Log.d("UserMessagingPlatform", "Action[" + action + "] not handled");
    }
}
