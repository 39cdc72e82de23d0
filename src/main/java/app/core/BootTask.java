package app.core;

import android.content.Context;
import android.util.Log;

import lib3c.service.boot.lib3c_boot_service;
import lib3c.service.tasker.lib3c_task_receiver;

/**
 * Boot-side work started from receivers. Type 1 (shutdown) runs the boot handler's shutdown
 * cleanup at once; any other type (0 after this app was updated, 2 after a schedule alarm) re-arms
 * the schedule alarm and the boot receiver in a background thread.
 */
public final class BootTask implements Runnable {
    public final Context context;
    public final int type;

    public BootTask(Context context) {
        this(context, 1);
    }

    public BootTask(Context context, int type) {
        this.context = context.getApplicationContext();
        this.type = type;
        if (type == 1) {
            run();
        } else {
            new Thread(this, "BootTask").start();
        }
    }

    @Override
    public void run() {
        try {
            if (type == 1) {
                lib3c_boot_service.createBootHandler().shutdownCleanup(context);
            } else {
                lib3c_task_receiver.scheduleNextAlarm(context);
            }
        } catch (Exception e) {
            Log.e("3c.boot", "BootTask " + type + " failed", e);
        }
    }
}
