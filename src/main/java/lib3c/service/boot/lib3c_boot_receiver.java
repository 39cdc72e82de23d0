package lib3c.service.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.BootTask;
import app.core.BootCompletedTask;

import lib3c.lib3c_root;

public class lib3c_boot_receiver extends BroadcastReceiver {
    public static final int NO_FLAGS;
    
    static {
        NO_FLAGS = 0;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        lib3c_root.setAppContext(context);
        String action = intent.getAction();
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                new BootCompletedTask(this, context, intent).executeUI();
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                new BootTask(context);
            }
        } catch (Exception e) {
            Log.e("3c.boot", this.getClass().getSimpleName() + " - failed to handle action " + action, e);
        }
    }
}
