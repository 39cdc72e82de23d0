// Stands in for play-services-base's com.google.android.gms.common.api.internal.BaseImplementation (Play services host: plain).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public final class BaseImplementation {
    private BaseImplementation() {
    }

    public abstract static class ApiMethodImpl<R extends Result> extends OptionalPendingResultImpl<R> {
        protected ApiMethodImpl(Object api, GoogleApiClient client) {
            super((R) null);
        }

        public void setResult(Object result) {
            setResult((R) result);
        }
    }
}
