// Stands in for play-services-location's com.google.android.gms.location.CurrentLocationRequest (Play services host: plain).
package com.google.android.gms.location;

import android.os.WorkSource;
import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.location.zze;

public class CurrentLocationRequest extends AbstractSafeParcelable {
    public static final Creator<CurrentLocationRequest> CREATOR = new TypedParcelCreator(25);

    public CurrentLocationRequest(long maxUpdateAgeMillis, int granularity, int priority, long durationMillis, boolean bypass, int throttleBehavior, WorkSource workSource, zze impersonation) {
    }
}
