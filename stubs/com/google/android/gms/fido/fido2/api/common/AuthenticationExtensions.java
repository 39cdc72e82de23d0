// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AuthenticationExtensions extends AbstractSafeParcelable {
    public static final Creator<AuthenticationExtensions> CREATOR = new TypedParcelCreator(0);

    public AuthenticationExtensions(FidoAppIdExtension a, zzs b, UserVerificationMethodExtension c, zzz d, zzab e, zzad f, zzu g, zzag h, GoogleThirdPartyPaymentExtension i, zzai j) {
    }
}
