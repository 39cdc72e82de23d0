/*
 * Gates a configured package's activities behind an unlock screen by hooking Activity lifecycle
 * methods inside that package's process. isRequired reads the config entries and decides whether
 * to lock, and whether the lock resets on screen-off. hook then installs a resume hook and a stop
 * hook that share the unlocked, activeCount and configChanging fields. When a resume finds the app
 * locked, a posted task hooks the activity's onActivityResult and launches the unlock activity for
 * a result. That result either marks the locker unlocked or finishes the activity and exits the
 * process; stops count down and relock at zero unless locking is tied to screen-off.
 */
package lib3c.controls.xposed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import app.core.AndroidUtils;
import app.core.StringUtils2;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Method;
import java.util.Set;

import lib3c.controls.xposed.activities.lib3c_unlock_activity;
import lib3c.controls.xposed.dialogs.lib3c_dialog_unlock;

public class lib3c_app_locker extends ilib3c_hook_interface {
    /**
     * Set when the unlock activity reports success; cleared by the stop hook when activeCount
     * reaches zero, or by the screen-off receiver.
     */
    public boolean unlocked;
    /**
     * Incremented only when a resume finds the locker already unlocked, so the resume that follows
     * the unlock reply is the first one counted.
     */
    public int activeCount;
    /**
     * Set by the stop hook when the stopping activity is being recreated for a configuration
     * change, so the next resume skips the lock check once and resets the flag.
     */
    public boolean configChanging;
    /**
     * Static, so it is shared by every locker instance in the process; onPinResult accepts any
     * non-null PIN while it is null.
     */
    public static String unlockKey;

    @Override
    public void appCreate(Context context) {
        // Nothing
    }

    @Override
    public boolean rehook() {
        return false;
    }

    @Override
    public boolean isRequired(String setting, String packageName) {
        // The manager's own entry holds the unlock key after its first ':'. readConfig returns
        // only the named package's entries, so the key is read from that entry.
        String[] key = lib3c_xposed_provider.readConfig("ccc71.am", setting);
        String[] list = lib3c_xposed_provider.readConfig(packageName, setting);

        // For a key entry "a:b", the split gives ["a","b"] and unlockKey becomes "b"; an entry
        // with no ':' leaves unlockKey unchanged.
        if (key.length > 0) {
            String[] parts = AndroidUtils.splitString(key[0], ':');
            if (parts.length > 1)
                unlockKey = parts[1];
        }

        String packageNameFilter = StringUtils2.join(packageName, ":");
        // Skips the key entry (the manager's own). An exact match leaves lockOnScreenOff as it is;
        // a prefixed match sets it only when the entry ends in ":2".
        for (int q = 0; q < list.length; q++) {
            if (key.length > 0 && list[q].equals(key[0])) {
                continue;
            } else if (list[q].equals(packageName)) {
                XposedBridge.log("Locker package locked " + packageName);
                return true;
            } else if (list[q].startsWith(packageNameFilter)) {
                XposedBridge.log("Locker package locked " + list[q]);
                // Only the first matching entry counts, because the loop returns on it.
                lockOnScreenOff = list[q].endsWith(":2");
                return true;
            }
        }

        return false;
    }

    /**
     * Forwards to the instance's sendUnlockRequest; UnlockCheckTask calls it only after its
     * ResultHook is in place, so the reply has a hook waiting for it.
     */
    public static void requestUnlockFor(lib3c_app_locker locker, Activity orig_activity) {
        locker.sendUnlockRequest(orig_activity);
    }

    /**
     * Starts the unlock activity in the manager package for a result with request code 0xFFFD and
     * passes the locked package name; ResultHook matches on that same code and on the ccc71.unlock
     * extra. The flags keep the unlock screen out of history and out of recents.
     */
    private void sendUnlockRequest(Activity orig_activity) {
        XposedBridge.log("Sending unlock request from activity " + orig_activity + " flags " + String.format("%08x", orig_activity.getIntent().getFlags()));
        Intent intent = new Intent("ccc71.unlock");
        intent.setClassName("ccc71.am", lib3c_unlock_activity.class.getName());
        intent.putExtra("ccc71.unlock", true);
        intent.putExtra("ccc71.at.packagename", orig_activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        orig_activity.startActivityForResult(intent, 0xFFFD);
    }

    /**
     * Runs after every Activity.onResume in the process and uses the locker's shared state to
     * skip, count, or start an unlock.
     */
    private static class ResumeHook extends XC_MethodHook {
        private final lib3c_app_locker locker;

        private ResumeHook(lib3c_app_locker locker) {
            this.locker = locker;
        }

        @Override
        public void afterHookedMethod (MethodHookParam param) {
            Activity orig_activity = (Activity) param.thisObject;
            String packageName = orig_activity.getApplicationInfo().packageName;
            // The unlock activity is skipped by class name, so showing it never triggers another
            // unlock request.
            if (orig_activity.getClass().getName().equals(lib3c_unlock_activity.class.getName())) {
                XposedBridge.log("Locker already running within activity " + orig_activity + " (" + locker.activeCount + ")");
                return;
            }
            // launchMode stays 0 when the activity info can't be found; it and the intent flags
            // are used only for a logged check in UnlockCheckTask.
            int launchMode = 0;
            int flags = orig_activity.getIntent().getFlags();
            PackageManager pm = orig_activity.getPackageManager();
            ActivityInfo info = null;
            try {
                info = pm.getActivityInfo(new ComponentName(orig_activity, orig_activity.getClass()), 0);
                XposedBridge.log("Locker check for " + orig_activity + " (" + locker.activeCount + ") - " + String.format("%08x", info.launchMode));
            } catch (PackageManager.NameNotFoundException ignored) {
                XposedBridge.log("Locker check for " + orig_activity + " (" + locker.activeCount + ")");
            }
            if (info != null)
                launchMode = info.launchMode;
            // There are three cases. A resume right after a configuration-change stop consumes the
            // flag and does nothing. The first resume while locked starts an unlock. Any resume
            // while unlocked increments activeCount. A resume with activeCount above zero but not
            // unlocked matches none of them.
            if (locker.configChanging) {
                XposedBridge.log("Configuration changing - create for " + orig_activity + " (" + locker.activeCount + ")");
                locker.configChanging = false;
            } else if (locker.activeCount == 0 && !locker.unlocked) {
                // The receiver is registered on each locked first resume and unregisters itself on
                // its first screen-off broadcast.
                if (locker.lockOnScreenOff) {
                    XposedBridge.log("Locker registering screen-off event for package " + orig_activity + " (" + locker + ")");
                    Context context = orig_activity.getApplicationContext();
                    IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
                    ScreenOffReceiver receiver = new ScreenOffReceiver(context, locker);
                    context.registerReceiver(receiver, filter);
                }
                // A Handler created with no arguments binds to the current thread's looper; the
                // zero-delay post runs the check after the current onResume call returns.
                Handler handler = new Handler();
                handler.postDelayed(new UnlockCheckTask(this, orig_activity, launchMode, flags, packageName), 0L);
            } else if (locker.unlocked) {
                locker.activeCount++;
                XposedBridge.log("Unlocked already for " + orig_activity + " count=" + locker.activeCount);
            }
        }

        /**
         * Resets the lock on screen-off so that the next resume asks again; it unregisters through
         * the application context it was registered on, not the one passed to onReceive.
         */
        private static class ScreenOffReceiver extends BroadcastReceiver {
            private final Context context;
            private final lib3c_app_locker locker;

            ScreenOffReceiver(Context context, lib3c_app_locker locker) {
                this.context = context;
                this.locker = locker;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                XposedBridge.log("Received screen-off, clearing unlock state (" + locker + ")");
                locker.unlocked = false;
                locker.activeCount = 0;
                this.context.unregisterReceiver(this);
            }
        }

        /**
         * Carries the resumed activity and its launch data to the deferred check; ResultHook reads
         * the same state back when the reply arrives.
         */
        private static class UnlockCheckTask implements Runnable {
            private final ResumeHook resumeHook;
            private final Activity activity;
            private final int launchMode;
            private final int intentFlags;
            private final String packageName;

            UnlockCheckTask(ResumeHook resumeHook, Activity activity, int launchMode, int intentFlags, String packageName) {
                this.resumeHook = resumeHook;
                this.activity = activity;
                this.launchMode = launchMode;
                this.intentFlags = intentFlags;
                this.packageName = packageName;
            }

            @Override
            public void run() {
                // Finishing activities and child activities are dropped without sending a request.
                if (!activity.isFinishing() && !activity.isChild()) {
                    // Launch mode 3 is ActivityInfo.LAUNCH_SINGLE_INSTANCE; this branch only logs,
                    // and the request is still sent.
                    if ((launchMode & 3) == 3 || (intentFlags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == Intent.FLAG_ACTIVITY_SINGLE_TOP) {
                        XposedBridge.log("Locker cannot use secondary activity!");
                    }

                    // find onActivityResult across the class hierarchy
                    Class<?> clazz = activity.getClass();
                    Method onActivityResultMethod = null;
                    // findMethodExact throws when a class doesn't declare the method, so the loop
                    // climbs superclasses until one does; Activity declares onActivityResult, so
                    // the climb stops there at the latest.
                    while (clazz != null && onActivityResultMethod == null) {
                        try {
                            onActivityResultMethod = XposedHelpers.findMethodExact(clazz, "onActivityResult", int.class, int.class, Intent.class);
                        } catch (Throwable ignored) {
                            clazz = clazz.getSuperclass();
                        }
                    }

                    if (onActivityResultMethod != null) {
                        XposedBridge.log("Locker hooking onActivityResult on class " + clazz.getName());
                        // The hook goes on the declaring method, so it applies to every instance
                        // of that class until it unhooks itself; each request installs a new one.
                        XposedBridge.hookMethod(onActivityResultMethod, new ResultHook(this));

                        // Now send the actual request
                        lib3c_app_locker.requestUnlockFor(resumeHook.locker, activity);
                    } else
                        XposedBridge.log("Locker cannot find onActivityResult on class " + clazz.getName());
                } else {
                    XposedBridge.log("Locker activity not visible (" + activity.isFinishing() + " - " + activity.isChild() + "), dropping!");
                }
            }

            /**
             * Intercepts the activity's onActivityResult before it runs, to consume the unlock
             * activity's reply.
             */
            private static class ResultHook extends XC_MethodHook {
                private final UnlockCheckTask unlockCheckTask;

                ResultHook(UnlockCheckTask unlockCheckTask) {
                    this.unlockCheckTask = unlockCheckTask;
                }

                @Override
                public void beforeHookedMethod (MethodHookParam param) {
                    int requestCode = (Integer) param.args[0];
                    int resultCode = (Integer) param.args[1];
                    Intent data = (Intent) param.args[2];

                    XposedBridge.log("Locker received results for " + unlockCheckTask.activity + " = " + requestCode + " / " + resultCode + " / " + (data == null ? "null" : data.getBooleanExtra("ccc71.unlock", false)));

                    // Results with any other request code pass through to the app untouched.
                    if (data != null && (requestCode == 0xFFFD) && data.getBooleanExtra("ccc71.unlock", false)) {
                        // Do not actually call original method
                        param.setResult(null);

                        // Result code 0xFFFC finishes the activity and ends the process, and
                        // 0xFFFD marks the locker unlocked. Any other code only unhooks, so the
                        // next first resume asks again.
                        if (resultCode == 0xFFFC) {
                            unlockCheckTask.activity.finish();
                            System.exit(0);
                        } else if (resultCode == 0xFFFD) {
                            unlockCheckTask.resumeHook.locker.unlocked = true;
                            XposedBridge.log("Unlocked " + unlockCheckTask.packageName + " count=" + unlockCheckTask.resumeHook.locker.activeCount);
                        }

                        // Unhook once acted upon
                        XposedBridge.unhookMethod(param.method, this);
                    } else if (requestCode == 0xFFFD) {
                        // A cancelled request still ends this hook; the next resume installs a new one
                        XposedBridge.unhookMethod(param.method, this);
                    }
                }

                /**
                 * Accepts a non-null PIN when no unlock key is set, or when the PIN equals the
                 * key; it then marks the locker unlocked and counts the activity.
                 */
                private void onPinResult(lib3c_dialog_unlock dialog, String password) {
                    // Handle correct PIN
                    if (password != null && (unlockKey == null || unlockKey.equals(password))) {
                        unlockCheckTask.resumeHook.locker.unlocked = true;
                        unlockCheckTask.resumeHook.locker.activeCount++;
                        return;
                    }
                    if (dialog != null)
                        return;
                    System.exit(0);
                    unlockCheckTask.resumeHook.locker.unlocked = true;
                    unlockCheckTask.resumeHook.locker.activeCount++;
                }
            }
        }
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        // hookAllMethods hooks the onResume methods declared on Activity; subclasses reach them
        // through the required super call.
        Set<XC_MethodHook.Unhook> hooks = XposedBridge.hookAllMethods(Activity.class, "onResume", new ResumeHook(this));

        hooks.addAll(XposedBridge.hookAllMethods(Activity.class, "onStop", new XC_MethodHook() {
            @Override
            public void afterHookedMethod(MethodHookParam param) {
                // A configuration-change stop sets configChanging and leaves the count alone, so
                // the recreated activity neither relocks nor is counted twice. Other stops
                // decrement the count: two unlocked resumes give 2, and two stops bring it to 0
                // and relock. Relocking is skipped when screen-off locking is on.
                if (activeCount > 0) {
                    Activity activity = (Activity) param.thisObject;
                    if (!activity.getClass().getName().equals(lib3c_unlock_activity.class.getName())) {
                        XposedBridge.log("Locker uncheck for " + activity + "(" + activeCount + ")");
                        configChanging = activity.isChangingConfigurations();
                        if (configChanging) {
                            XposedBridge.log("Locker configuration changing, about to destroy " + activity.getPackageName() + " count=" + activeCount);
                        } else {
                            if ((--activeCount == 0) && !lockOnScreenOff) {
                                unlocked = false;
                            }
                        }
                    }
                } else if (!lockOnScreenOff) {
                    unlocked = false;
                }
            }
        }));
        return hooks;
    }

    @Override
    public void unhook() {
    }

    /**
     * Set by isRequired from an entry ending in ":2"; when true, the unlock lasts until a
     * screen-off broadcast rather than until the last counted activity stops.
     */
    public boolean lockOnScreenOff = false;
}
