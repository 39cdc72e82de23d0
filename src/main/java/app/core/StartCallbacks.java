/*
 * Per-activity callbacks, attached by ActivityCallbacks, that raise the shared LifecycleHolder
 * counts after an activity has started or resumed. They pair with the decrements in
 * ActivityCallbacks, and resume handling is passed to holder.activityResumed.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.EmptyActivityLifecycleCallbacks;
import android.app.Activity;

public final class StartCallbacks extends EmptyActivityLifecycleCallbacks {
    final LifecycleHolder holder;

    public StartCallbacks(LifecycleHolder lifecycleHolder) {
        holder = lifecycleHolder;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        holder.activityResumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycle = this.holder;
        lifecycle.startedCount++;
        // Example: after ON_STOP set stopSent, the first activity to start again takes the count
        // from 0 to 1, which sends ON_START and clears the flag.
        if (lifecycle.startedCount == 1 && lifecycle.stopSent) {
            lifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            lifecycle.stopSent = false;
        }
    }
}
