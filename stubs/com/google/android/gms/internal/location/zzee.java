// Stands in for play-services-location's com.google.android.gms.internal.location.zzee (Play services host: plain).
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import android.os.IBinder;
import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzee extends AbstractSafeParcelable {
    public static final Creator<zzee> CREATOR = new TypedParcelCreator(6);

    public zzee(int operation, IBinder first, IBinder second, PendingIntent pendingIntent, String tag) {
    }
}
