/*
 * Static helpers for Android notification channels with fixed ids: progress, shortcut, hidden,
 * installation, recording and general. Each get method looks a channel up by id on a
 * NotificationManager and returns null if that channel was never created. Each create method
 * builds a new channel object, which still has to be passed to the manager to register it. The
 * other helpers adjust importance or vibration, set menu tooltips and register the billing
 * receiver.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

public abstract class NotificationChannels {

    public static NotificationChannel getProgressChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("progress");
    }

    /**
     * Importance levels are DEFAULT for progress and general, HIGH for shortcut and installation,
     * and MIN for hidden and recording; createChannel gives any id DEFAULT.
     */
    public static NotificationChannel createProgressChannel(String name) {
        return new NotificationChannel("progress", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getShortcutChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("shortcut");
    }

    public static NotificationChannel createShortcutChannel(String name) {
        return new NotificationChannel("shortcut", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel getHiddenChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("hidden");
    }

    public static NotificationChannel createHiddenChannel(String name) {
        return new NotificationChannel("hidden", name, NotificationManager.IMPORTANCE_MIN);
    }

    public static NotificationChannel getInstallationChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("installation");
    }

    public static NotificationChannel getRecordingChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("recording");
    }

    public static NotificationChannel getGeneralChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("general");
    }

    public static void ensureChannels() {
    }

   public static NotificationChannel createInstallationChannel(String name) {
        return new NotificationChannel("installation", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createRecordingChannel(String name) {
        return new NotificationChannel("recording", name, NotificationManager.IMPORTANCE_MIN);
    }

   public static NotificationChannel createGeneralChannel(String name) {
        return new NotificationChannel("general", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * These setters change only the object passed in; nothing reaches the system until that
     * channel is submitted to a NotificationManager.
     */
    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void clearVibrationPattern(NotificationChannel channel) {
        channel.setVibrationPattern(null);
    }

    public static void setDefaultImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setMinImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_MIN);
    }

    public static void setTooltip(MenuItem item, String title) {
        item.setTooltipText(title);
    }

    /**
     * flags carries the Context receiver export options; no broadcast permission is required here.
     */
    public static void registerReceiver(Context context, BillingReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    /**
     * Only senders holding the given permission can deliver to this receiver. A null scheduler
     * runs onReceive on the main thread.
     */
    public static void registerReceiverWithPermission(Context context, BillingReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null,
                flags);
    }
}
