package app.core;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;

/**
 * Hears whether the store connection came up: marks the purchase state loaded, then (mode 0)
 * releases a waiting latch, (mode 2) runs the action waiting on billing, or (1, 3) refreshes the
 * activity that asked.
 */
public final class Callback extends ConnectionCallback {
    public final int mode;
    public final Object target;

    public Callback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onResult(boolean ok) {
        BillingManager.loaded = true;
        BillingManager.billingReady = ok;
        switch (mode) {
            case 0:
                ((CountDownLatch) target).countDown();
                break;
            case 2:
                if (target instanceof Runnable) {
                    ((Runnable) target).run();
                }
                break;
            default:
                final Activity activity = (Activity) target;
                activity.runOnUiThread(activity::invalidateOptionsMenu);
                break;
        }
    }
}
