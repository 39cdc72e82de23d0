// Stands in for play-services-location's com.google.android.gms.location.ActivityTransitionRequest (Play services host: plain).
package com.google.android.gms.location;

import app.core.TypedParcelCreator;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ActivityTransitionRequest extends AbstractSafeParcelable {
    public static final Creator<ActivityTransitionRequest> CREATOR = new TypedParcelCreator(18);

    public ActivityTransitionRequest(List transitions, String tag, List clients, String contextAttributionTag) {
    }
}
