// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.zzad (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzad extends AbstractSafeParcelable {
    public static final Creator<zzad> CREATOR = hostOnly();
}
