package lib3c.service.boot;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import app.core.BootRequirement;
import app.core.LoadTask;
import app.core.NoBootRequirement;

import lib3c.lib3c_root;
import lib3c.ui.lib3c_boot;

/*
 * Runs the boot task once boot has completed, if boot handling is required.
 */
@SuppressWarnings("rawtypes")
public class lib3c_boot_service extends Service {
    public static BootRequirement createBootHandler() {
        try {
            Class cls = lib3c_boot.class;
            return (BootRequirement)cls.newInstance();
        } catch (Exception e) {
            Log.e("3c.boot", "Failed to find boot class", e);
            return new NoBootRequirement();
        }
    }

    @Override
    public final IBinder onBind(Intent arg0) {
        // Not a bound service
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.ensureAppContext(this);
        
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            
            // Get the boot handler
            Context context = this.getApplicationContext();
            BootRequirement boot = createBootHandler();
            if (!boot.isRequired(context)) {
                // Boot support not required, disable the boot receiver
                BroadcastReceiver br = new lib3c_boot_receiver();
                ComponentName cn = new ComponentName(context, lib3c_boot_receiver.class);
                PackageManager pm = context.getPackageManager();
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                
                this.stopSelf();
                return Service.START_STICKY;
            }
            
            LoadTask task = new LoadTask(this, boot, context);
            task.executeParallel();
            // Make sure we get recreated when we're killed
            return Service.START_STICKY;
        }

        stopForeground(true);
        this.stopSelf();

        // Don't restart if killed
        return Service.START_NOT_STICKY;
    }
}
