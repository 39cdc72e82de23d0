// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.RegisterRequest (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class RegisterRequest extends AbstractSafeParcelable {
    public static final Creator<RegisterRequest> CREATOR = new TypedParcelCreator(15);

    public RegisterRequest(int versionCode, String protocolVersion, byte[] challengeValue, String appId) {
    }
}
