package app.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts a result notification that opens the given shortcut's screen when tapped.
 */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    /**
     * The notification id is the shortcut id; priority is a NotificationCompat priority (1 =
     * high); channelId must be one of the app's channels.
     */
    public static void showNotification(Context context, String title, String text, int icon, int shortcutId, int priority, String channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(NotificationChannels.createChannel(channelId, title));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(priority)
                .setAutoCancel(true);
        NavBarItem shortcut = ViewUtils.findShortcut(shortcutId);
        if (shortcut != null) {
            Intent intent = ViewUtils.createShortcutIntent(context, shortcut);
            builder.setContentIntent(PendingIntent.getActivity(context, shortcutId, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(shortcutId, builder.build());
    }
}
