/*
 * Routes named UI actions to listeners held in a static map keyed by action. broadcastAction sends
 * an explicit broadcast to this receiver, but only when a listener is registered for that action.
 * onReceive then calls that listener with true. The "recreate" action first resets
 * BillingManager's keyChecked field and calls lib3c_activity_control.recreateActivities through
 * reflection.
 */
package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BillingManager;
import app.core.UiListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

import lib3c.ui.activities.lib3c_activity_control;

public class lib3c_ui_receiver extends BroadcastReceiver {
    /**
     * Callers add and remove entries directly. A listener removed after broadcastAction but before
     * delivery is not called, because the map is read again in onReceive.
     */
    public static final HashMap<String,UiListener> listeners = new HashMap<>();

    public static void broadcastAction(Context context, String action) {
        if (! listeners.containsKey(action))
            return;
        Intent msg = new Intent(context, lib3c_ui_receiver.class).setAction(action);
        context.sendBroadcast(msg);
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        if (data == null)
            return;
        String action = data.getAction();
        if ("recreate".equals(action)) {
            try {
                // Reset the checked key state of BillingManager
                String tag = BillingManager.tag;
                // The field and method are looked up by name through reflection, so renaming
                // keyChecked or recreateActivities silently breaks this. All errors are dropped.
                Field checked = BillingManager.class.getDeclaredField("keyChecked");
                checked.setAccessible(true);
                // set(null, ...) works only on a static field; any failure falls into the catch
                // below and the listener is still called.
                checked.set(null, null);

                // Recreate the activities
                Set<?> unfinished = lib3c_activity_control.unfinishedSet;
                Method recreateAll = lib3c_activity_control.class.getDeclaredMethod("recreateActivities");
                recreateAll.invoke(null);
            } catch (Exception ignored) {
                // Ignored
            }
        }
        // Runs for "recreate" too, so a listener may also be registered for that action.
        UiListener listener = listeners.get(action);
        if (listener != null)
            listener.onAction(true);
    }
}
