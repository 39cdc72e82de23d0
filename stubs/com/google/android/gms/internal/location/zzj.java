// Stands in for play-services-location's com.google.android.gms.internal.location.zzj (Play services host: plain).
package com.google.android.gms.internal.location;

import android.os.IBinder;
import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzj extends AbstractSafeParcelable {
    public static final Creator<zzj> CREATOR = new TypedParcelCreator(-1);

    public zzj(int operation, zzh request, IBinder first, IBinder second) {
    }
}
