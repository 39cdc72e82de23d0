// Stands in for play-services-basement's com.google.android.gms.common.api.ApiException (Play services host: plain).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        this.mStatus = status;
    }
}
