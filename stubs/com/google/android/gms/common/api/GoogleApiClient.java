// Stands in for play-services-base's com.google.android.gms.common.api.GoogleApiClient (Play services host: plain).
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class GoogleApiClient {
    public <T extends BaseImplementation.ApiMethodImpl> T enqueue(T call) {
        throw new UnsupportedOperationException();
    }
}
