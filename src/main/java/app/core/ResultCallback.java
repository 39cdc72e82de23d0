package app.core;

import com.google.common.base.Function;

/**
 * Told when a piece of work has finished, whichever way the worker reports it (run, complete with
 * a text, onDone with success). Kinds 0 (a schedule ran), 1 (a restore) and 2 (a Titanium restore)
 * then reload the Easy tab's counts. Built with a service, it is the function that hands the
 * service on once the service's start future has finished.
 */
public class ResultCallback implements Runnable, Function<Object, Object> {
    public final int kind;
    public final Object owner;

    public ResultCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public ResultCallback(int kind, ServiceResult service) {
        this.kind = kind;
        this.owner = service;
    }

    @Override
    public void run() {
        if (owner instanceof EasyAppsFragment) {
            EasyAppsFragment fragment = (EasyAppsFragment) owner;
            // a fragment that is gone has nothing left to show
            if (fragment.isAdded() && fragment.rootView != null) {
                fragment.reloadApps();
            }
        }
    }

    /** The work finished with value (e.g. a checksum, "" when there was none). */
    public void complete(String value) {
        BackgroundTask.mainHandler.post(this);
    }

    /** The work finished, successfully or not. */
    public void onDone(boolean success) {
        BackgroundTask.mainHandler.post(this);
    }

    @Override
    public Object apply(Object input) {
        return owner;
    }
}
