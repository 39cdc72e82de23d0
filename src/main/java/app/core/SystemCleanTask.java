package app.core;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * Cleans the persistent system apps collected by a maintenance pass: each app's cache folders are
 * emptied in the root shell, stopping early when the pass is cancelled. A reboot lets the running
 * apps start afresh.
 */
public final class SystemCleanTask implements Runnable {
    public final ScheduledMaintenanceTask task;
    public final ArrayList items;

    public SystemCleanTask(ScheduledMaintenanceTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        for (Object item : items) {
            if (task.isCancelled()) return;
            ApplicationInfo ai = (ApplicationInfo) item;
            if (ai.dataDir == null) continue;
            lib3c_root.runRootCommand("rm -rf " + ai.dataDir + "/cache/* " + ai.dataDir + "/code_cache/*");
            Log.w("3c.app.am", "Cleaned system app " + ai.packageName);
        }
    }
}
