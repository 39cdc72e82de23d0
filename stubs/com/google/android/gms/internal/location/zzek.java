// Stands in for play-services-location's com.google.android.gms.internal.location.zzek (Play services host: plain).
package com.google.android.gms.internal.location;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzek extends AbstractSafeParcelable {
    public static final Creator<zzek> CREATOR = new TypedParcelCreator(9);

    public zzek(String requestId, int transitionTypes, short kind, double latitude, double longitude, float radius, long expiration, int responsiveness, int loiteringDelay) {
    }
}
