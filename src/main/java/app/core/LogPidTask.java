package app.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib3c.lib3c_root;

/**
 * Looks up the process id of the open-app dialog's package for its log, stores it as the
 * dialog's logId and reports whether one was found. With wait set, the app was just launched:
 * the lookup is retried for a few seconds while its process starts.
 */
public final class LogPidTask extends BackgroundTask {
    public final OpenAppDialog dialog;
    public final boolean wait;
    public final BooleanCallback listener;

    public LogPidTask(OpenAppDialog dialog, boolean wait, BooleanCallback listener) {
        this.dialog = dialog;
        this.wait = wait;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... params) {
        int tries = wait ? 10 : 1;
        for (int i = 0; i < tries && !isCancelled(); i++) {
            int pid = findPid(dialog.getContext(), dialog.packageName);
            if (pid != 0) {
                return pid;
            }
            if (i + 1 < tries) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public final void onPostExecute(Object result) {
        int pid = (Integer) result;
        if (pid != 0) {
            dialog.logId = pid;
        }
        listener.onResult(pid != 0);
    }

    public static int findPid(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am != null ? am.getRunningAppProcesses() : null;
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (packageName.equals(proc.processName)) {
                    return proc.pid;
                }
            }
        }
        if (lib3c_root.rootReady) {
            ArrayList<String> lines = lib3c_root.runCommand("pidof " + packageName, true);
            if (lines != null && !lines.isEmpty()) {
                String[] pids = lines.get(0).trim().split("\\s+");
                try {
                    return Integer.parseInt(pids[0]);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
