package app.core;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The notification managers of a context: the compat one for checks and cancels, and the
 * platform one.
 */
public final class NotificationHelper {
    public final NotificationManagerCompat manager;
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.manager = NotificationManagerCompat.from(context);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
