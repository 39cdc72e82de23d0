/*
 * Runs a started, unbound service that keeps itself alive while app_installed_receiver reports it
 * is needed. onStartCommand asks isServiceRequired. If the service is needed it runs
 * onServiceRequired and returns START_STICKY. If not, it runs onServiceNotRequired, stops itself
 * and updates the receiver's state. onDestroy and onTaskRemoved call scheduleRestart, which sets
 * an alarm to restart the same subclass one second later, but only while the service is still
 * required.
 */
package lib3c.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import app.core.AndroidUtils;
import app.core.CodecUtils;
import app.core.Prefs;

import lib3c.app.app_manager.receivers.app_installed_receiver;
import lib3c.lib3c_root;

public abstract class permanent_service extends Service {

    // Called when the service is required
    public abstract void onServiceRequired();

    // Called when the service is not required
    public abstract void onServiceNotRequired();

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through startService.
        return null;
    }

    @Override
    public final void onDestroy() {
        // Prefs is set up before scheduleRestart runs the required check, because onDestroy can
        // run without a prior onStartCommand in this process.
        Prefs.initialize(this);

        // Schedule restart in 1 second
        scheduleRestart();

        // Close
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.ensureAppContext(this);

        Prefs.initialize(this);

        if (isServiceRequired()) {
            onServiceRequired();

            // Return with start sticky. If service is killed it will be restarted
            return START_STICKY;
        }

        // Lets the subclass release its work before stopSelf ends the service.
        onServiceNotRequired();
        stopSelf();

        try {
            // Update the disabled state of the receiver
            permanent_receiver receiver = app_installed_receiver.class.newInstance();
            receiver.updateServiceState(this);
        } catch (Exception e) {
            Log.e("3c.services", "Failed to update service required state", e);
            CodecUtils.logDebug("Failed to update service required state");
            CodecUtils.logCrash(e, true);
        }

        return START_NOT_STICKY;
    }

    /**
     * Any failure while creating or asking the receiver counts as "not required", so the service
     * then stops instead of restarting.
     */
    public final boolean isServiceRequired() {
        boolean required = false;
        try {
            // Initialize the required receiver
            permanent_receiver receiver = app_installed_receiver.class.newInstance();
            required = receiver.isServiceRequired(this);
        } catch (Exception e) {
            Log.e("3c.services", "Failed to check service required state", e);
            CodecUtils.logDebug("Failed to check service required state");
            CodecUtils.logCrash(e, true);
        }
        return required;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Schedule a restart when the task is removed
        super.onTaskRemoved(rootIntent);
        // Runs when the user swipes the app's task away, which can stop the service without
        // calling onDestroy.
        scheduleRestart();
    }

    public final void scheduleRestart() {
        if (isServiceRequired()) {
            final int aTime = 1;

            // Initialize an alarm manager
            AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

            // Reschedule for current service type
            Intent restartIntent = new Intent(permanent_service.this, getClass());
            // Request code 1 with the same intent gives the same PendingIntent, so a new alarm
            // replaces one still pending instead of adding a second.
            PendingIntent pendingIntent = PendingIntent.getService(permanent_service.this, 1, restartIntent, PendingIntent.FLAG_IMMUTABLE);

            // Make calculation for aTime seconds starting at "now"
            long aDelay = aTime * 1000L;
            try {
                // From Android 12 exact alarms need permission, so without it an inexact alarm is
                // used, which the system may deliver later.
                if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
                    // Check if we got permission first
                    if (mAlarmManager.canScheduleExactAlarms()) {
                        mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + aDelay, pendingIntent);
                    } else {
                        mAlarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + aDelay, pendingIntent);
                    }
                } else {
                    mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + aDelay, pendingIntent);
                }
            } catch (Exception e) {
                // Rescheduling the needed service failed
                CodecUtils.logDebug("Cannot reschedule needed service restart");
                CodecUtils.logCrash(e, true);
                Log.w("3c.services", "Cannot reschedule needed service restart.", e);
            }
        } else {
            // Service not required
            onServiceNotRequired();
        }
    }
}
