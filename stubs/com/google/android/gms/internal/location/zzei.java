// Stands in for play-services-location's com.google.android.gms.internal.location.zzei (Play services host: plain).
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import android.os.IBinder;
import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzei extends AbstractSafeParcelable {
    public static final Creator<zzei> CREATOR = new TypedParcelCreator(8);

    public zzei(int operation, zzeg request, IBinder first, IBinder second, PendingIntent pendingIntent, IBinder third, String tag) {
    }
}
