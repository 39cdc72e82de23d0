// Stands in for play-services-location's com.google.android.gms.location.LocationRequest (Play services host: plain).
package com.google.android.gms.location;

import android.os.WorkSource;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class LocationRequest extends AbstractSafeParcelable {
    public static final Creator<LocationRequest> CREATOR = hostOnly();
    public final int f;
    public final long g;
    public final long h;
    public final long i;
    public final long j;
    public final int k;
    public final float l;
    public final boolean m;
    public final long n;
    public final int o;
    public final int p;
    public final boolean q;
    public final WorkSource r;
    public final com.google.android.gms.internal.location.zze s;

    public LocationRequest(int f, long g, long h, long i, long expireAt, long j, int k, float l, boolean m, long n, int o, int p, boolean q, WorkSource r, com.google.android.gms.internal.location.zze s) {
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
    }
}
