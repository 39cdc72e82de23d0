// Stands in for play-services-location's com.google.android.gms.internal.location.zzh (Play services host: plain).
package com.google.android.gms.internal.location;

import app.core.TypedParcelCreator;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.location.DeviceOrientationRequest;

public class zzh extends AbstractSafeParcelable {
    public static final Creator<zzh> CREATOR = new TypedParcelCreator(21);
    public static final List i = java.util.Collections.emptyList();
    public static final DeviceOrientationRequest j = new DeviceOrientationRequest();

    public zzh(DeviceOrientationRequest request, List clients, String tag) {
    }
}
