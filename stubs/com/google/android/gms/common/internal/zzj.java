// Stands in for play-services-basement's com.google.android.gms.common.internal.zzj (Play services host: plain).
package com.google.android.gms.common.internal;

import android.os.Bundle;
import app.core.TypedParcelCreator;
import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzj extends AbstractSafeParcelable {
    public static final Creator<zzj> CREATOR = new TypedParcelCreator(26);
    public Bundle f;
    public Feature[] g;
    public int h;
    public ConnectionTelemetryConfiguration i;
}
