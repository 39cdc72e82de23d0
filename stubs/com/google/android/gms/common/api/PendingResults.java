// Stands in for play-services-base's com.google.android.gms.common.api.PendingResults (Play services host: plain).
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.OptionalPendingResultImpl;

public final class PendingResults {
    private PendingResults() {
    }

    /** A result that is already there: its status listeners are told at once. */
    public static <R extends Result> PendingResult<R> immediatePendingResult(R result, GoogleApiClient client) {
        return new OptionalPendingResultImpl<>(result);
    }
}
