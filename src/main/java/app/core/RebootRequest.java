package app.core;

import android.util.Log;

import lib3c.app.toggles.at_reboot_activity;
import lib3c.lib3c_root;

/**
 * The two soft restarts of the full reboot list, run in the root shell in a background thread:
 * item 4 restarts the Android framework (hot reboot), item 5 restarts the system UI.
 */
public final class RebootRequest implements Runnable {
    public final int which;

    public RebootRequest(at_reboot_activity activity, int which) {
        this.which = which;
        new Thread(this, "RebootRequest").start();
    }

    @Override
    public void run() {
        String command = which == 4 ? "setprop ctl.restart zygote" : "pkill -f com.android.systemui";
        Log.w("3c.reboot", "Running " + command);
        lib3c_root.runRootCommand(command);
    }
}
