// Stands in for play-services-basement's com.google.android.gms.common.api.PendingResult (Play services host: plain).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void addStatusListener(StatusListener listener);

    public interface StatusListener {
        void onComplete(Status status);
    }
}
