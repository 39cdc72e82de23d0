/*
 * Runs root-level process and package actions requested by intents. onStartCommand sorts each
 * intent by its extras: a non-zero pid means renice or keep-alive, otherwise a package name means
 * limit or crystallize. The work goes into an anonymous TaskBase whose runThread performs it. The
 * static limitPackage and crystalizePackage build the intents that arrive here, so their extra
 * keys must match the ones read in onStartCommand.
 */
package lib3c.controls.xposed;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.core.AndroidUtils;
import app.core.PackageUtils;
import app.core.TaskBase;

import java.util.ArrayList;

import lib3c.controls.xposed.db.lib3c_limit;
import lib3c.lib3c_root;

/**
 * Service handling renice, keep-alive, limit and crystallize requests in a background task.
 */
public class lib3c_xposed_service extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles a request and stops the service once done.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int myStartId) {
        lib3c_root.ensureAppContext(this);
        // Without an intent there is no request to read, so the service just stops.
        if (intent == null) {
            stopSelf();
        } else {
            final Context appContext = getApplicationContext();
            final int pid = intent.getIntExtra("ccc71.at.pid", 0);
            final String packageName = intent.getStringExtra("ccc71.at.packagename");
            // The pid is checked first, so an intent carrying both a pid and a package name is
            // handled only as a renice or keep-alive request.
            if (pid != 0) {
                // Presence alone selects renice; a priority of 0 still renices the process to 0.
                if (intent.hasExtra("lib3c.priority"))
                    new TaskBase() {
                        @Override
                        public void runThread() {
                            int priority = intent.getIntExtra("lib3c.priority", 0);
                            lib3c_root.reniceProcess(pid, priority);
                        }
                    };
                else {
                    // keep alive: set OOM adjustment to -17 (disabled)
                    new TaskBase() {
                        @Override
                        public void runThread() {
                            // The path is built from the pid, so pid 1234 writes to
                            // /proc/1234/oom_adj.
                            lib3c_root.rootWriteFile("-17", "/proc/" + pid + "/oom_adj", true);
                        }
                    };
                }
                // In this branch stopSelf is requested as soon as the task is created, not after
                // it finishes.
                stopSelf();
            } else if (packageName != null) {
                new TaskBase() {
                    @Override
                    public void runThread() {
                        // The limit flag is set only by limitPackage; intents from
                        // crystalizePackage lack it and fall through to crystallizing.
                        if (intent.getBooleanExtra("lib3c.limit", false)) {
                            lib3c_limit limit = new lib3c_limit(packageName);
                            String activityName = intent.getStringExtra("ccc71.at.classname");
                            final boolean stopOnExisting = intent.getBooleanExtra("lib3c.limit_stop", false);
                            if (stopOnExisting) {
                                lib3c_app_limit.stopHandleLimitPackage(appContext, limit.packageName, activityName);
                            } else {
                                lib3c_app_limit.handleLimitPackage(appContext, limit.packageName, activityName, limit);
                            }
                        } else {
                            boolean force = intent.getBooleanExtra("ccc71.at.force", false);
                            Log.v("3c.xposed", "Crystallize " + packageName + "(" + force + ")");
                            // Only a forced request stops the app; an unforced one only re-enables
                            // sync below.
                            if (force) {
                                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                // don't kill if the package is in the visible backstack
                                String currentPackage = PackageUtils.getForegroundPackage(appContext);
                                // The first guard skips the stop entirely, including the sync
                                // change, when the package is in the foreground.
                                if (currentPackage != null && currentPackage.equals(packageName)) {
                                    Log.v("3c.xposed", "Package " + packageName + " used as part of a back stack");
                                    stopSelf();
                                    return;
                                }

                                boolean stopping = true;
                                // A second guard scans the visible activity stacks from a root
                                // shell; a line containing, say, "com.example/" together with
                                // "visible=true" keeps that package running. If the command yields
                                // null, stopping stays true.
                                ArrayList<String> lines = lib3c_root.runRootScript("cmd activity stack list | grep 'visible'", true);
                                if (lines != null) {
                                    for (String line : lines) {
                                        if (line.contains(packageName + "/") && line.contains("visible=true")) {
                                            stopping = false;
                                            break;
                                        }
                                    }
                                }
                                // Packages with no package info are not force-stopped, although
                                // their sync setting is still changed.
                                if (stopping && PackageUtils.getPackageInfo(appContext, packageName) != null) {
                                    lib3c_root.forceStopApp(packageName);
                                }
                            }
                            // Sync follows !force: force true turns automatic sync off, force
                            // false turns it back on.
                            lib3c_controls_xposed_utils.setSyncAutomatically(appContext, AccountManager.get(appContext), packageName, !force);
                        }
                        stopSelf();
                    }
                };
            }
        }
        // START_NOT_STICKY means the system does not recreate the service to redeliver a request
        // after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * No pid is set, so the service takes the package branch, and the limit flag routes it to
     * limiting.
     */
    public static void limitPackage(Context context, String packageName, String activityName, boolean stopOnExisting) {
        Log.i("3c.xposed", "Checking limit for " + packageName);
        Intent listenerRequest = new Intent(context.getApplicationContext(), lib3c_xposed_service.class);
        listenerRequest.putExtra("lib3c.limit", true);
        listenerRequest.putExtra("lib3c.limit_stop", stopOnExisting);
        listenerRequest.putExtra("ccc71.at.packagename", packageName);
        listenerRequest.putExtra("ccc71.at.classname", activityName);
        AndroidUtils.startServiceSafely(context, listenerRequest, false);
    }

    /**
     * Without the limit extra the service crystallizes; force decides between stopping with sync
     * off and only re-enabling sync.
     */
    public static void crystalizePackage(Context context, String packageName, boolean force) {
        Log.i("3c.xposed", "Crystalize service for " + packageName + "(" + force + ")");
        Intent listenerRequest = new Intent(context.getApplicationContext(), lib3c_xposed_service.class);
        listenerRequest.putExtra("ccc71.at.force", force);
        listenerRequest.putExtra("ccc71.at.packagename", packageName);
        AndroidUtils.startServiceSafely(context, listenerRequest, false);
    }
}
