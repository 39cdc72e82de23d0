// Stands in for play-services-basement's com.google.android.gms.common.internal.ConnectionTelemetryConfiguration (Play services host: plain).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ConnectionTelemetryConfiguration extends AbstractSafeParcelable {
    public static final Creator<ConnectionTelemetryConfiguration> CREATOR = hostOnly();
}
