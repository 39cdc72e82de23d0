package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Reads the SKUs for the in-app purchase dialog off the UI thread, then fills its list on the UI
 * thread (DispatchRunnable kind 9).
 */
public final class InAppQueryTask implements Runnable {
    public final PermissionChecks owner;

    public InAppQueryTask(PermissionChecks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BillingManager.getInstance();
        String[] skus = BillingManager.skus.toArray(new String[0]);
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(9, this, skus, null));
    }
}
