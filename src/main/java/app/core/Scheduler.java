package app.core;

import android.content.Context;
import android.util.Log;

/** Service connections of the scheduled maintenance. */
public class Scheduler {
    /** Unbinds a connection made by ServiceConnectionImpl; one already gone is only logged. */
    public static void releaseConnection(Context context, ServiceConnectionImpl connection) {
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            Log.w("3c.services", "Failed to unbind remote service", e);
        }
    }
}
