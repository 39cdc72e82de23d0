// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.zzag (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzag extends AbstractSafeParcelable {
    public static final Creator<zzag> CREATOR = hostOnly();
}
