// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.RegisterResponseData (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class RegisterResponseData extends AbstractSafeParcelable {
    public static final Creator<RegisterResponseData> CREATOR = new TypedParcelCreator(20);

    public RegisterResponseData(byte[] registerData, String protocolVersion, String clientDataString) {
    }
}
