// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.zzf (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zzf extends AbstractSafeParcelable {
    public static final Creator<zzf> CREATOR = new TypedParcelCreator(14);

    public zzf(byte[] first, byte[] second) {
    }
}
