/*
 * Delivers one lifecycle event to a LifecycleRegistry at most once per instance, so repeated runs
 * after the first do nothing.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class OnceObserverRunner implements Runnable {
    public boolean called;
    public final LifecycleRegistry liveData;
    public final Lifecycle.Event observer;

    public OnceObserverRunner(LifecycleRegistry liveData, Lifecycle.Event observer) {
        // The getClass calls make null arguments fail at construction instead of at run.
        liveData.getClass();
        this.liveData = liveData;
        observer.getClass();
        this.observer = observer;
    }

    @Override
    public final void run() {
        if (!this.called) {
            this.liveData.handleLifecycleEvent(this.observer);
            // The flag is set only after the event is handled, so if handleLifecycleEvent throws,
            // a later run tries again.
            this.called = true;
        }
    }
}
