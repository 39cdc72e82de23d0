// Stands in for play-services-location's com.google.android.gms.internal.location.zzem (Play services host: plain).
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import app.core.TypedParcelCreator;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzem extends AbstractSafeParcelable {
    public static final Creator<zzem> CREATOR = new TypedParcelCreator(10);

    public zzem(List ids, PendingIntent pendingIntent, String tag) {
    }
}
