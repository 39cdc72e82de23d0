// Stands in for play-services-location's com.google.android.gms.internal.location.zzeg (Play services host: plain).
package com.google.android.gms.internal.location;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.location.LocationRequest;

public class zzeg extends AbstractSafeParcelable {
    public static final Creator<zzeg> CREATOR = new TypedParcelCreator(7);
    public LocationRequest f;
}
