// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AuthenticatorAssertionResponse extends AbstractSafeParcelable {
    public static final Creator<AuthenticatorAssertionResponse> CREATOR = new TypedParcelCreator(23);

    public AuthenticatorAssertionResponse(byte[] keyHandle, byte[] clientDataJSON, byte[] authenticatorData, byte[] signature, byte[] userHandle) {
    }
}
