// Stands in for play-services-basement's com.google.android.gms.common.api.Result.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
