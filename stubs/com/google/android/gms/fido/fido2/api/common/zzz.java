// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.zzz (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzz extends AbstractSafeParcelable {
    public static final Creator<zzz> CREATOR = hostOnly();
}
