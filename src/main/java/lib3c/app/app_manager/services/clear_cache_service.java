/*
 * Entry point for clearing another app's cache through the Settings UI. clearCacheViaAccessibility
 * binds to this service with the package name. onBind stores that name in the static
 * targetPackage, opens the app's details page in Settings and returns a Messenger binder, and
 * clear_cache_accessibility then does the clicking and clears targetPackage. The caller polls its
 * ServiceConnectionCallback for up to 5 seconds, then unbinds. onStartCommand opens the same
 * Settings page when the service is started instead of bound, and requestAccessibility asks the
 * user to enable the accessibility service when it is off.
 */
package lib3c.app.app_manager.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;

import app.core.ActivityActionHandler;
import app.core.CodecUtils;
import app.core.ConfirmDialog;
import app.core.ServiceConnectionCallback;
import app.core.TaskHandler;

import ccc71.am.R;

import lib3c.lib3c_root;

public class clear_cache_service extends Service {

    public static String targetPackage;
    public static Messenger replyMessenger;

    /**
     * Returns true when accessibility is off, meaning the caller must wait for the user. The
     * persistent confirmation dialog is created only if a dialog with the same id is not already
     * shown.
     */
    public static boolean requestAccessibility(Activity caller) {
        if (!isAccessibilityEnabled(caller)) {
            // Ask for accessibility
            if (!ConfirmDialog.isDialogShown(97)) {
                ConfirmDialog dialog = new ConfirmDialog(caller, 97, caller.getString(R.string.text_grant_accessibility_service, caller.getString(R.string.text_clear_cache_accessibility_description)),
                        new ActivityActionHandler(caller, 2), true);
                dialog.persistent = true;
            }

            return true;
        }
        return false;
    }

    /**
     * Clear the specified app's cache using accessibility service
     * @param context application context
     * @param packageName package to be cleared
     * @return true if successful
     */
    public static boolean clearCacheViaAccessibility(Context context, String packageName) {
        // Try the A11y service
        if (isAccessibilityEnabled(context)) {
            // Runs only when the accessibility service is listed as enabled; otherwise it returns
            // false without trying.
            Log.w("3c.app.am", "Trying to clear cache " + packageName + " using accessibility service!");
            try {
                Intent service = new Intent(context, clear_cache_service.class);
                service.putExtra("package_name", packageName);
                ServiceConnectionCallback callback = new ServiceConnectionCallback();
                callback.finished = false;
                boolean bound = context.bindService(service, callback, Context.BIND_AUTO_CREATE);
                Log.w("3c.app.am", "Bound to Accessibility service: " + bound);
                if (bound) {
                    // wait until we complete our work (or timeout of 5 seconds)
                    int timeout = 50;
                    while (timeout-- > 0 && !callback.finished) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    // Running out all passes leaves timeout at -1 because of the post-decrement.
                    if (timeout <= 0) {
                        Log.e("3c.app.am", "Accessibility service time-out (client) " + callback);
                    }
                    // targetPackage is reset so the accessibility service stops acting on later
                    // Settings windows, even if it never finished.
                    targetPackage = null;
                }
                if (bound)
                    context.unbindService(callback);
                targetPackage = null;

                // The result comes from callback.cleared even after a timeout; any Throwable is
                // logged and gives false.
                return callback.cleared;

            } catch (Throwable t) {
                Log.e("3c.app.am", "Accessibility service failed", t);
                CodecUtils.logCrash(t, true);
            }
        }

        return false;
    }

    /**
     * Substring match against the colon-separated ENABLED_ACCESSIBILITY_SERVICES setting, looking
     * for "<package>/lib3c.app.app_manager.services.clear_cache_accessibility".
     */
    public static boolean isAccessibilityEnabled(Context context) {
        String serviceName = context.getPackageName() + "/" + clear_cache_accessibility.class.getName();
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(serviceName);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // A bind without a package leaves targetPackage null, so the accessibility service ignores
        // every event.
        if (intent != null)
            targetPackage = intent.getStringExtra("package_name");
        else
            targetPackage = null;
        if (targetPackage != null) {
            // open the app's details page in Settings
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settings.setData(Uri.fromParts("package", targetPackage, null));
            // NEW_TASK is required to start an activity from a service; NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the details page out of the back stack and the recents
            // list.
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                startActivity(settings);
            } catch (Exception e) {
                // Failed to start the settings activity...
                try {
                    if (replyMessenger != null) {
                        Message error = Message.obtain();
                        // arg1 = 1 marks this failure reply; the accessibility service replies
                        // with Message.obtain(), whose arg1 is 0.
                        error.arg1 = 1;
                        replyMessenger.send(error);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Each bind returns a new Messenger wrapping a TaskHandler on the main looper.
        Messenger replyHandler = new Messenger(new TaskHandler(Looper.getMainLooper(), 0));
        return replyHandler.getBinder();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.ensureAppContext(this);

        // The started variant reads package_name from the extras and only opens Settings; no reply
        // is sent, and failures are logged through logCrash.
        BaseBundle extras = null;
        if (intent != null)
            extras = intent.getExtras();
        if (extras != null) {
            targetPackage = extras.getString("package_name");
        } else
            targetPackage = null;

        try {
            if (targetPackage != null) {
                // open the app's details page in Settings
                Intent start_settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                start_settings.setData(Uri.fromParts("package", targetPackage, null));
                start_settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(start_settings);
            }
        } catch (Exception e) {
            CodecUtils.logCrash(e, true);
        }

        return START_NOT_STICKY;
    }

}
