// Stands in for play-services-appset's com.google.android.gms.appset.zzc (Play services host: plain).
package com.google.android.gms.appset;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzc extends AbstractSafeParcelable {
    public static final Creator<zzc> CREATOR = new TypedParcelCreator(2);

    public zzc(String id, int scope) {
    }
}
