package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

public final class ServiceUtils {
    private ServiceUtils() {
    }

    /**
     * Unbinds from the application context, where the connection was bound.
     */
    public static void unbind(Context context, ServiceConnection connection) {
        try {
            context.getApplicationContext().unbindService(connection);
        } catch (Exception e) {
            Log.e("3c.services", "Failed to unbind service", e);
        }
    }
}
