/*
 * Keeps activity counts in a shared LifecycleHolder and sends process-wide lifecycle events to its
 * registry from those counts. onActivityPreCreated attaches a StartCallbacks to each activity,
 * which raises the counts after start and resume, while this class lowers them on pause and stop.
 * When the last resumed activity pauses, the holder's delayed-pause runnable is posted 700 ms
 * later instead of running at once. ON_STOP is sent only when no activity is started and the pause
 * has already been marked sent. Below API 29 the activity's report fragment is given the holder's
 * listener instead.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ReportFragment;
import androidx.lifecycle.EmptyActivityLifecycleCallbacks;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

public final class ActivityCallbacks extends EmptyActivityLifecycleCallbacks {
    final LifecycleHolder holder;

    public ActivityCallbacks(LifecycleHolder lifecycleHolder) {
        this.holder = lifecycleHolder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The result is unused; the call makes a null activity fail at once with
        // NullPointerException.
        activity.getClass();
        // Before API 29 lifecycle events are reported through the injected report fragment.
        if (Build.VERSION.SDK_INT < 29) {
            Fragment fragment = activity.getFragmentManager()
                    .findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            ((ReportFragment) fragment).setProcessListener(this.holder.initializationListener);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycle = this.holder;
        lifecycle.resumedCount--;
        if (lifecycle.resumedCount == 0) {
            lifecycle.handler.getClass();
            // Posted only on the transition from one resumed activity to none, so a pause of one
            // of several resumed activities schedules nothing.
            lifecycle.handler.postDelayed(lifecycle.delayedPauseRunnable, 700L);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // Each activity gets its own StartCallbacks, so the post-start and post-resume counts are
        // taken per activity.
        activity.registerActivityLifecycleCallbacks(new StartCallbacks(this.holder));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycle = this.holder;
        lifecycle.startedCount--;
        // Both conditions must hold: with pauseSent still false, the last stop changes the count
        // but sends no ON_STOP.
        if (lifecycle.startedCount == 0 && lifecycle.pauseSent) {
            lifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            lifecycle.stopSent = true;
        }
    }
}
