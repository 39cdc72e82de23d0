// Stands in for play-services-location's com.google.android.gms.location.DeviceOrientationRequest (Play services host: plain).
package com.google.android.gms.location;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class DeviceOrientationRequest extends AbstractSafeParcelable {
    public static final Creator<DeviceOrientationRequest> CREATOR = hostOnly();
}
