// Stands in for play-services-location's com.google.android.gms.location.ActivityTransitionEvent (Play services host: plain).
package com.google.android.gms.location;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ActivityTransitionEvent extends AbstractSafeParcelable {
    public static final Creator<ActivityTransitionEvent> CREATOR = new TypedParcelCreator(11);

    public ActivityTransitionEvent(int activityType, long elapsedRealTimeNanos, int transitionType) {
    }
}
