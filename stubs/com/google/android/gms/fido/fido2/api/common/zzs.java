// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.zzs (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzs extends AbstractSafeParcelable {
    public static final Creator<zzs> CREATOR = hostOnly();
}
