// Stands in for play-services-basement's com.google.android.gms.common.internal.RootTelemetryConfiguration (Play services host: plain).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class RootTelemetryConfiguration extends AbstractSafeParcelable {
    public static final Creator<RootTelemetryConfiguration> CREATOR = hostOnly();

    public RootTelemetryConfiguration(int version, boolean methodInvocationTelemetryEnabled, boolean methodTimingTelemetryEnabled, int batchPeriodMillis, int maxMethodInvocationsInBatch) {
    }
}
