// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AuthenticatorAttestationResponse extends AbstractSafeParcelable {
    public static final Creator<AuthenticatorAttestationResponse> CREATOR = new TypedParcelCreator(27);

    public AuthenticatorAttestationResponse(byte[] keyHandle, byte[] clientDataJSON, byte[] attestationObject, String[] transports) {
    }
}
