/*
 * Routes action broadcasts to lib3c_xposed_service. Renice and keep-alive requests are repacked
 * here into a service intent carrying the pid, while limit and stop requests go through the
 * service's static helpers, which build their own intents with the extras the service expects.
 */
package lib3c.controls.xposed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.AndroidUtils;

public class lib3c_xposed_receiver extends BroadcastReceiver {
    /**
     * Receive a request intent and forward it to lib3c_xposed_service
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d("3c.xposed", "lib3c_xposed_receiver got intent: " + action);
        // The priority extra is always copied, defaulting to 0, because the service picks renice
        // over keep-alive by the presence of that extra, not by its value.
        if ("lib3c.renice.package".equals(action)) {
            Intent intentService = new Intent(context.getApplicationContext(), lib3c_xposed_service.class);
            intentService.putExtra("ccc71.at.pid", intent.getIntExtra("ccc71.at.pid", 0));
            intentService.putExtra("lib3c.priority", intent.getIntExtra("lib3c.priority", 0));
            AndroidUtils.startServiceSafely(context, intentService, false);
        } else if ("lib3c.keep_alive.package".equals(action)) {
            // Leaving the priority extra out makes the service write oom_adj for this pid instead
            // of renicing it. A missing pid arrives as 0, and the service then runs no task.
            Intent intentService = new Intent(context.getApplicationContext(), lib3c_xposed_service.class);
            intentService.putExtra("ccc71.at.pid", intent.getIntExtra("ccc71.at.pid", 0));
            AndroidUtils.startServiceSafely(context, intentService, false);
        } else if ("lib3c.limit.package".equals(action)) {
            lib3c_xposed_service.limitPackage(context, intent.getStringExtra("ccc71.at.packagename"), intent.getStringExtra("ccc71.at.classname"),
                    intent.getBooleanExtra("lib3c.limit_stop", false));
        } else if ("lib3c.stop.package".equals(action)) {
            // Stopping is crystallizing with force true, which force-stops the package unless it
            // is visible and turns off its automatic sync.
            lib3c_xposed_service.crystalizePackage(context, intent.getStringExtra("ccc71.at.packagename"), true);
        } else if (" lib3c.start.package".equals(action)) {
            lib3c_xposed_service.crystalizePackage(context, intent.getStringExtra("ccc71.at.packagename"), false);
        }
    }
}
