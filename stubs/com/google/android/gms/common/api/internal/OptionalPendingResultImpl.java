// Stands in for play-services-base's com.google.android.gms.common.api.internal.OptionalPendingResultImpl (Play services host: plain).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;

public class OptionalPendingResultImpl<R extends Result> extends PendingResult<R> {
    private final ArrayList<StatusListener> listeners = new ArrayList<>();
    private R result;
    private PendingResult<R> pending;

    public OptionalPendingResultImpl(R result) {
        this.result = result;
    }

    public OptionalPendingResultImpl(PendingResult<R> pending) {
        this.pending = pending;
        pending.addStatusListener(status -> {
            for (StatusListener listener : listeners) {
                listener.onComplete(status);
            }
        });
    }

    public R get() {
        if (result == null && pending instanceof OptionalPendingResultImpl) {
            return ((OptionalPendingResultImpl<R>) pending).get();
        }
        return result;
    }

    public final void setResult(R result) {
        this.result = result;
        for (StatusListener listener : listeners) {
            listener.onComplete(result.getStatus());
        }
    }

    @Override
    public void addStatusListener(StatusListener listener) {
        if (result != null) {
            listener.onComplete(result.getStatus());
        } else {
            listeners.add(listener);
        }
    }
}
