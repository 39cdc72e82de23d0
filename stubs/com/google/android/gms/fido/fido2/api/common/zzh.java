// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.zzh (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzh extends AbstractSafeParcelable {
    public static final Creator<zzh> CREATOR = new TypedParcelCreator(19);

    public zzh(boolean flag, byte[] bytes) {
    }
}
