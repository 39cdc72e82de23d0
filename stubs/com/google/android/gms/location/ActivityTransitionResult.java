// Stands in for play-services-location's com.google.android.gms.location.ActivityTransitionResult (Play services host: plain).
package com.google.android.gms.location;

import android.os.Bundle;
import app.core.TypedParcelCreator;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ActivityTransitionResult extends AbstractSafeParcelable {
    public static final Creator<ActivityTransitionResult> CREATOR = new TypedParcelCreator(22);

    public ActivityTransitionResult(List transitionEvents, Bundle extras) {
    }
}
