// Stands in for play-services-basement's com.google.android.gms.common.internal.zab, a telemetry record (Play services host: plain).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zab extends AbstractSafeParcelable {
    public static final Creator<zab> CREATOR = hostOnly();
}
