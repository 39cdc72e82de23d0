package app.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import lib3c.service.boot.lib3c_boot_service;

/**
 * Boot completed: when the app's boot handler needs boot work, hands the boot intent on to
 * lib3c_boot_service; otherwise disables the boot receiver. The receiver's broadcast stays pending
 * until this is done.
 */
public final class BootCompletedTask extends BackgroundTask {
    public final Context context;
    public final Intent intent;
    public final BroadcastReceiver.PendingResult pending;

    public BootCompletedTask(BroadcastReceiver receiver, Context context, Intent intent) {
        this.context = context.getApplicationContext();
        this.intent = intent;
        this.pending = receiver.goAsync();
    }

    @Override
    public final Object doInBackground(Object... params) {
        try {
            if (lib3c_boot_service.createBootHandler().isRequired(context)) {
                Intent service = new Intent(intent);
                service.setClass(context, lib3c_boot_service.class);
                context.startService(service);
            } else {
                ComponentName receiver = new ComponentName(context, lib3c.service.boot.lib3c_boot_receiver.class);
                context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            Log.e("3c.boot", "Failed to handle boot completed", e);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (pending != null) {
            pending.finish();
        }
    }
}
