// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.zzab (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzab extends AbstractSafeParcelable {
    public static final Creator<zzab> CREATOR = hostOnly();
}
