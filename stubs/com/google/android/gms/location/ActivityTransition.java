// Stands in for play-services-location's com.google.android.gms.location.ActivityTransition (Play services host: plain).
package com.google.android.gms.location;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ActivityTransition extends AbstractSafeParcelable {
    public static final Creator<ActivityTransition> CREATOR = new TypedParcelCreator(3);

    public ActivityTransition(int activityType, int transitionType) {
    }
}
